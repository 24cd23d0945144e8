/*
 * Checks payment at CashierDeskActivity for a new order of item 3, which is priced 200. desk signs
 * a user in with a points balance, asks the server for an order, opens the desk with it under
 * ORDER and waits until the points line shows the balance. The class subscribes itself to EventBus
 * to see the PaySuccessBean that a points payment posts. It registers only in the test that needs
 * this, and unregister runs after each test.
 */
package com.meldarel.yidao.buy

import android.content.Intent
import android.widget.TextView
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.AuctionOrderActivity
import com.meldarel.yidao.activity.CashierDeskActivity
import com.meldarel.yidao.activity.PaySuccessActivity
import com.meldarel.yidao.activity.TopUpActivity
import com.meldarel.yidao.bean.PaySuccessBean
import com.meldarel.yidao.bean.UserBean
import android.view.View
import com.meldarel.yidao.util.ORDER
import com.meldarel.yidao.waitFor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CashierDeskTest {
    /**
     * Set by onPaid, so a false value means no PaySuccessBean reached this object.
     */
    private var paid = false
    private lateinit var user: UserBean

    /**
     * EventBus delivers to this method only while the test object is registered.
     */
    @Subscribe
    fun onPaid(bean: PaySuccessBean) {
        paid = true
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** Opens the cashier desk for a new virtual order of the item, as WriteOrderActivity does. */
    private fun desk(integral: String): CashierDeskActivity {
        user = signIn(integral)
        // blockingFirst waits for the server's reply, so the order exists before the desk is
        // opened with it.
        val order = api.getOrder(user.userId, user.token, 3, 0, 2).blockingFirst().data
        val desk = Robolectric.buildActivity(CashierDeskActivity::class.java,
            Intent().putExtra(ORDER, order)).setup().get()
        // The balance line fills in after the desk loads the user, so the test waits for it before
        // any tap.
        waitFor { desk.findViewById<TextView>(R.id.tv_integral).text.contains("可用积分$integral") }
        return desk
    }

    @Test
    fun pointsThatCoverTheOrderPayIt() {
        EventBus.getDefault().register(this)
        val desk = desk("500")
        // Points payment must be chosen before bt_pay, otherwise the first choice, WeChat, is
        // used.
        desk.findViewById<View>(R.id.ll_jifen_pay).performClick()
        desk.findViewById<View>(R.id.bt_pay).performClick()
        val success = Robolectric.buildActivity(PaySuccessActivity::class.java, waitForStart(desk)).setup().get()
        // After a points payment the success screen hides ll_get_integral.
        assertEquals(View.GONE, success.adapter.headerLayout!!.findViewById<View>(R.id.ll_get_integral).visibility)
        assertTrue(paid)
        assertEquals(1, api.selOrder(user.userId, user.token, 1, 1).blockingFirst().data.size)
        // The balance drops from 500 by the price of 200, leaving 300.
        assertEquals("300", api.getUserInfo(user.userId, user.token).blockingFirst().data.integral)
    }

    @Test
    fun pointsThatFallShortAreRefused() {
        // A balance of 100 is below the price of 200, so a points payment is refused with a toast.
        val desk = desk("100")
        desk.findViewById<View>(R.id.ll_jifen_pay).performClick()
        desk.findViewById<View>(R.id.bt_pay).performClick()
        waitForToast("积分不足")
        // A null intent means the refused payment started no screen.
        assertNull(shadowOf(desk).nextStartedActivity)
    }

    @Test
    fun weChatAndAlipayEndUnpaidAndTheLinksOpen() {
        val desk = desk("0")
        desk.findViewById<View>(R.id.bt_pay).performClick() // WeChat is chosen first
        waitForToast("请安装微信")
        desk.findViewById<View>(R.id.ll_alipay).performClick()
        desk.findViewById<View>(R.id.bt_pay).performClick()
        // The Alipay payment ends with 支付失败 and no success screen is started.
        waitForToast("支付失败")
        assertNull(shadowOf(desk).nextStartedActivity)
        desk.findViewById<View>(R.id.ll_jifen_chongzhi).performClick()
        assertEquals(TopUpActivity::class.java.name, shadowOf(desk).nextStartedActivity.component!!.className)
        desk.findViewById<View>(R.id.tv_right).performClick()
        assertEquals(AuctionOrderActivity::class.java.name, shadowOf(desk).nextStartedActivity.component!!.className)
    }
}
