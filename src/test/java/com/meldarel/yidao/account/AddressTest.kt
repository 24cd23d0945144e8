/*
 * Robolectric tests of the address list (AddressManagerActivity) and the address form
 * (CreateAddressActivity), run against the replacement server. Each test first stores a logged-in
 * user with storedUser. It then drives the screens by clicking views and confirming dialogs. It
 * checks the outcome both on screen and by asking the server directly through the same Retrofit
 * client. The list helper opens the manager in the mode given by the MSG1 extra and blocks until
 * two rows are shown. It therefore depends on the first test having created exactly two addresses.
 */
package com.meldarel.yidao.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.AddressManagerActivity
import com.meldarel.yidao.activity.CreateAddressActivity
import com.meldarel.yidao.bean.AddressBean
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 5: the address list and the address form. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    /**
     * One Retrofit client for the helpers and the tests. Calls on it end in blockingFirst, so
     * setup and checks talk to the server synchronously, off the screens.
     */
    private val api = RetrofitClient.getRetrofit()

    /**
     * Reads the user's addresses straight from the server, so a check does not depend on what the
     * list shows.
     */
    private fun serverAddresses(user: com.meldarel.yidao.bean.UserBean) = api.selAddr(user.userId, user.token).blockingFirst().data

    /**
     * Opens the manager with MSG1 set to select. The test passes 1 to choose an address and hand
     * it back, and 0 to delete one. It waits for exactly two rows, so it only suits data with two
     * addresses.
     */
    private fun list(select: Int): Pair<AddressManagerActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(AddressManagerActivity::class.java, Intent().putExtra(MSG1, select)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        // Lays the list out at once at 480x2000 px, so its rows exist as view holders before the
        // test looks them up by position.
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        return activity to list
    }

    @Test
    fun listsDeletesAndHandsBackAddresses() {
        val user = storedUser()
        // Creates 甲 and then 乙 at the server before the screen opens. The assertion below relies
        // on the list showing them in that order, with 乙 at position 1.
        for (name in listOf("甲", "乙")) api.addAdress(user.userId, user.token, 0, name, PHONE, "浙江省", "杭州市", "西湖区", "一号", 0, "家").blockingFirst()
        val (chooser, rows) = list(1)
        // In choosing mode a row click sets the activity result: the row's AddressBean under MSG1
        // with RESULT_OK.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val back = shadowOf(chooser).resultIntent.getSerializableExtra(MSG1) as AddressBean
        assertEquals("乙" to Activity.RESULT_OK, back.name to shadowOf(chooser).resultCode)

        val (_, list) = list(0)
        // Deleting the first row (甲) asks for confirmation in a dialog. Only after bt_confirm does
        // the row go, and the server must then hold only 乙.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.iv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_confirm).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("乙"), serverAddresses(user).map { it.name })
    }

    @Test
    fun createsAddressWithPickerAndLocation() {
        val user = storedUser()
        // Location and storage permissions are granted beforehand, so the form does not stop to
        // ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        val form = Robolectric.buildActivity(CreateAddressActivity::class.java).setup().get()
        val city = form.findViewById<TextView>(R.id.tv_city)
        // province.json is read on a worker thread: confirm the picker until it offers a region.
        waitFor {
            city.performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            city.text.isNotEmpty()
        }
        form.findViewById<TextView>(R.id.tv_location).performClick()
        // The first location request, made before any setNextLocation, ends in the toast 定位失败. The
        // location set next is what the second click receives.
        waitFor { ShadowToast.getTextOfLatestToast() == "定位失败" }
        AMapLocationClient.setNextLocation(AMapLocation("浙江省", "杭州市", "西湖区"))
        form.findViewById<TextView>(R.id.tv_location).performClick()
        // A received location fills tv_city with province, city and district joined without
        // separators.
        waitFor { city.text.toString() == "浙江省杭州市西湖区" }
        form.findViewById<EditText>(R.id.tv_name).setText("老张")
        // 1390000 has only 7 digits, so the save attempt below must fail with 手机号格式错误.
        form.findViewById<EditText>(R.id.tv_phone).setText("1390000")
        form.findViewById<EditText>(R.id.tv_address).setText("文三路1号")
        // Pressing back on a filled form opens a dialog. Confirming it runs the same phone check
        // as saving, which is how the error toast is reached here.
        form.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_confirm).performClick()
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.tv_phone).setText(PHONE)
        form.findViewById<Button>(R.id.bt_confirm).performClick()
        // Saving also asks for confirmation before the address is sent.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_confirm).performClick()
        waitFor { form.isFinishing }
        // single() fails on zero or several addresses, so exactly one must have been saved by the
        // form.
        val saved = serverAddresses(user).single()
        assertEquals(listOf("老张", PHONE, "浙江省", "杭州市", "西湖区", "文三路1号"),
            listOf(saved.name, saved.phone, saved.province, saved.city, saved.district, saved.street))
    }
}
