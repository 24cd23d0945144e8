/*
 * Tests of the redeem form and of the redeem-process screen. fill drives one form field through a
 * full round trip: click the field, build the TextViewActivity it started for a result, type and
 * confirm, then replay that result into the form. Orders are set up through signIn with order(),
 * and read back with selOrder. A submitted redeem is expected to move the order from state 5 to 7.
 * The last test checks the process screen's sections and that the coupons screen opens with two
 * tabs.
 */
package com.meldarel.yidao.buy

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.CouponsActivity
import com.meldarel.yidao.activity.RedeemActivity
import com.meldarel.yidao.activity.RedeemProcessActivity
import com.meldarel.yidao.activity.TextViewActivity
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RedeemTest {
    /** Taps the field [id] of [redeem], types [text] into the TextViewActivity it opens and confirms. */
    private fun fill(redeem: Activity, id: Int, text: String) {
        redeem.findViewById<View>(id).performClick()
        // The started-for-result intent is kept so that receiveResult can hand the result back
        // under the same request.
        val edit = shadowOf(redeem).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(TextViewActivity::class.java, edit.intent).setup().get()
        screen.findViewById<EditText>(R.id.et_content).setText(text)
        screen.findViewById<View>(R.id.bt_confirm).performClick()
        // Replaying the result passes the typed text back into the form, as a real return from the
        // edit screen would.
        shadowOf(redeem).receiveResult(edit.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun aCompleteFormRedeemsTheOrderAnIncompleteOneIsRefused() {
        val user = signIn(orders = order("A5", 5, type = 1, way = "WeChat"))
        val order = api.selOrder(user.userId, user.token, 5, 1).blockingFirst().data[0]
        val redeem = Robolectric.buildActivity(RedeemActivity::class.java, Intent().putExtra(MSG1, order)).setup().get()
        val confirm = redeem.findViewById<View>(R.id.bt_confirm)
        // An order of type 1 paid by WeChat asks for six fields: name, id number, bank card, bank
        // name, courier name and courier number.
        val fields = listOf(R.id.tv_name to "李四", R.id.tv_id to "330100199001011234", R.id.tv_bank_card to "6222000011112222",
            R.id.tv_bank_name to "工商银行", R.id.tv_kuaidi_name to "顺丰", R.id.tv_kuaidi_id to "SF100")
        for ((id, text) in fields) {
            // Checked before each fill, so confirm must stay disabled after each of the first five
            // fields and becomes enabled only after the sixth.
            assertFalse(confirm.isEnabled)
            fill(redeem, id, text)
        }
        assertEquals("李四", redeem.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        waitForToast("赎回申请已提交")
        assertTrue(redeem.isFinishing)
        // The submitted redeem moves the order to state 7.
        assertEquals(7, api.selOrder(user.userId, user.token, 6, 1).blockingFirst().data[0].state)
    }

    @Test
    fun aPointsOrderOfARealPurchaseNeedsOnlyTheOrderNumber() {
        // Without a payment way, the form needs only the order number, typed directly into
        // et_order.
        val user = signIn(orders = order("A5", 5, type = 1))
        val order = api.selOrder(user.userId, user.token, 5, 1).blockingFirst().data[0]
        val redeem = Robolectric.buildActivity(RedeemActivity::class.java, Intent().putExtra(MSG1, order)).setup().get()
        val confirm = redeem.findViewById<View>(R.id.bt_confirm)
        assertFalse(confirm.isEnabled)
        redeem.findViewById<EditText>(R.id.et_order).setText("SF200")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        waitForToast("赎回申请已提交")
        assertEquals(7, api.selOrder(user.userId, user.token, 6, 1).blockingFirst().data[0].state)
    }

    @Test
    fun processShowsTheStepsAndCouponsOpen() {
        val user = signIn(orders = order("A7", 7, type = 1, way = "WeChat"))
        val order = api.selOrder(user.userId, user.token, 7, 1).blockingFirst().data[0]
        val process = Robolectric.buildActivity(RedeemProcessActivity::class.java, Intent().putExtra(MSG1, order)).setup().get()
        // The price is shown with a ¥ prefix.
        assertEquals("¥200", process.findViewById<TextView>(R.id.tv_price).text.toString())
        // For this WeChat order, the bank card section and the first address are shown and the
        // second address is hidden.
        assertEquals(View.VISIBLE, process.findViewById<View>(R.id.ll_yinhangka).visibility)
        assertEquals(View.VISIBLE, process.findViewById<View>(R.id.rl_address_1).visibility)
        assertEquals(View.GONE, process.findViewById<View>(R.id.rl_address_2).visibility)
        val coupons = Robolectric.buildActivity(CouponsActivity::class.java).setup().get()
        assertEquals(2, coupons.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).tabCount)
    }
}
