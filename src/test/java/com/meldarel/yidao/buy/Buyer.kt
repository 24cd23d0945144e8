package com.meldarel.yidao.buy

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.http.HttpApi
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.logIn
import com.meldarel.yidao.waitFor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

const val PHONE = "13900000008"
/**
 * A getter, so each use asks RetrofitClient for the client again.
 */
val api: HttpApi get() = RetrofitClient.getRetrofit()

/**
 * Loads a shop with one item (auctionId 3, 200) and a user with [integral] points and [orders],
 * signs the user in through the server and stores it as the login screen does.
 */
fun signIn(integral: String = "0", orders: String = ""): UserBean {
    // userId 7 and auctionId 3 are the ids the buy tests pass to the server.
    StubServer.forTests().load("{users:[{userId:7,phone:'$PHONE',integral:'$integral'}]," +
            "items:[{auctionId:3,name:'山水',price:'200',author:'张三',auctionPara:{size:'60x90'}}],orders:[$orders]}")
    return logIn(PHONE)
}

/** An order of the signed-in user in the server's data shape. */
fun order(id: String, state: Int, type: Int = 2, way: String = "Integral") =
    "{orderId:'$id',userId:7,state:$state,type:$type,way:'$way',price:'200',body:'山水',subject:'山水'}"

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun waitForToast(text: String) = waitFor { toast()?.startsWith(text) == true }

/** Waits until [activity] starts another screen and returns its intent. */
fun waitForStart(activity: Activity): Intent {
    var next: Intent? = null
    // nextStartedActivity takes the intent off the queue, so it is kept in next rather than read
    // twice.
    waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
    return next!!
}

/** Lays [list] out on a tall screen and returns its row at [position]. */
fun row(list: RecyclerView, position: Int): View {
    val exactly = View.MeasureSpec.EXACTLY
    // An exact 1080x6000 measure lays out every row of a short list, so the holder at position
    // exists.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(6000, exactly))
    list.layout(0, 0, 1080, 6000)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}
