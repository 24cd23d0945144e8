/*
 * Drives GoodsBuyActivity for auctionId 3 and its buy introduction, BuyIntroActivity, with the
 * shop and user loaded by signIn. goods opens the item page and waits until the name line is
 * filled, so later reads see loaded data. Favourite state is checked on the server through
 * auctionDetail rather than on screen. Every screen the taps start is checked through the intent
 * the activity recorded.
 */
package com.meldarel.yidao.buy

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.BuyIntroActivity
import com.meldarel.yidao.activity.GoodsBuyActivity
import com.meldarel.yidao.activity.LoginActivity
import com.meldarel.yidao.activity.WriteOrderActivity
import com.meldarel.yidao.bean.PayBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoodsBuyTest {
    private fun goods(): GoodsBuyActivity {
        val goods = Robolectric.buildActivity(GoodsBuyActivity::class.java, Intent().putExtra(MSG1, 3)).setup().get()
        // The name line reads 画作名称： followed by the item name, 山水 for auctionId 3.
        waitFor { goods.findViewById<TextView>(R.id.tv_goods_name).text == "画作名称：山水" }
        return goods
    }

    /**
     * collectFlag is read for the given user and item 3 straight from the server.
     */
    private fun collected(userId: Long) = api.auctionDetail(userId, 3).blockingFirst().data.collectFlag

    @Test
    fun detailFavouriteCartShareAndBuy() {
        val user = signIn()
        val goods = goods()
        assertEquals("尺寸：60x90", goods.findViewById<TextView>(R.id.tv_size).text.toString())
        assertEquals("¥200", goods.findViewById<TextView>(R.id.tv_price).text.toString())
        // The first tap adds the favourite and the second removes it, each confirmed by its own
        // toast and by the server.
        goods.findViewById<View>(R.id.ll_collect).performClick()
        waitForToast("收藏成功")
        assertTrue(collected(user.userId))
        goods.findViewById<View>(R.id.ll_collect).performClick()
        waitForToast("已取消收藏")
        assertFalse(collected(user.userId))
        goods.findViewById<View>(R.id.bt_add_shopping_cart).performClick()
        waitForToast("已加入购物车")
        // WeChat is not installed here: the SDK refuses the share and the app says so.
        assertFalse(goods.api.isWXAppInstalled)
        goods.findViewById<View>(R.id.iv_share).performClick()
        waitForToast("请安装微信")
        goods.findViewById<View>(R.id.bt_buy).performClick()
        val intro = shadowOf(goods).nextStartedActivity
        assertEquals(BuyIntroActivity::class.java.name, intro.component!!.className)
        // The PayBean handed to BuyIntroActivity names item 3.
        assertEquals(PayBean(3, 0, 0), intro.getSerializableExtra(MSG1))
    }

    @Test
    fun buyingWithoutAStoredUserOpensLogin() {
        signIn()
        // The user stays signed in on the server, but the stored user is deleted, so buying must
        // send the user to LoginActivity instead.
        DBManager.deleteAllUser()
        val goods = goods()
        goods.findViewById<View>(R.id.bt_buy).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(goods).nextStartedActivity.component!!.className)
    }

    @Test
    fun buyIntroGoesOnOnlyWithTheAgreementChecked() {
        signIn()
        // User 7 is the userId that signIn loads.
        val item = api.auctionDetail(7, 3).blockingFirst().data
        val intro = Robolectric.buildActivity(BuyIntroActivity::class.java,
            Intent().putExtra(MSG1, PayBean(3, 0, 0)).putExtra(MSG2, item)).setup().get()
        assertEquals("file:///android_asset/guize.html", shadowOf(intro.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        intro.findViewById<View>(R.id.bt_buy).performClick()
        // Without the agreement checked, the buy tap only shows this toast and starts nothing.
        assertEquals("请先同意《艺品兑》的购买、增值、赎回规则~", toast())
        assertNull(shadowOf(intro).nextStartedActivity)
        intro.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        // Once the agreement is checked, bt_buy passes PayBean type 1 and bt_xuni passes type 2 to
        // WriteOrderActivity.
        for ((button, type) in listOf(R.id.bt_buy to 1, R.id.bt_xuni to 2)) {
            intro.findViewById<View>(button).performClick()
            val write = shadowOf(intro).nextStartedActivity
            assertEquals(WriteOrderActivity::class.java.name, write.component!!.className)
            assertEquals(type, (write.getSerializableExtra(MSG1) as PayBean).type)
        }
    }
}
