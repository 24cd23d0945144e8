/*
 * Two tests, one for the pay-success screen and one for the top-up screen. The first builds
 * PaySuccessActivity with an order taken from api.getOrder. It then checks the header's
 * recommended goods and the three buttons that lead to the goods, home and the order list. The
 * second checks that the top-up button needs an amount, that failed payments start nothing, and
 * that a payment set up with PayTask.setNextResult opens TopUpSuccessActivity with the amount.
 */
package com.meldarel.yidao.buy

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.meldarel.yidao.MainActivity
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.AuctionOrderActivity
import com.meldarel.yidao.activity.GoodsBuyActivity
import com.meldarel.yidao.activity.PaySuccessActivity
import com.meldarel.yidao.activity.TopUpActivity
import com.meldarel.yidao.activity.TopUpSuccessActivity
import com.meldarel.yidao.util.MSG1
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
class PaySuccessAndTopUpTest {
    @Test
    fun paySuccessShowsRecommendationsAndLeadsHomeAndToTheOrders() {
        val user = signIn()
        val order = api.getOrder(user.userId, user.token, 3, 0, 2).blockingFirst().data
        val done = Robolectric.buildActivity(PaySuccessActivity::class.java, Intent().putExtra(MSG1, order)).setup().get()
        // Recommendations are shown in the adapter's header layout, not in its rows.
        val head = done.adapter.headerLayout!!
        // Recommendations load in the background, so the test waits for the first good's name.
        waitFor { head.findViewById<TextView>(R.id.tv_goods_1).text == "山水" }
        head.findViewById<View>(R.id.ll_goods_1).performClick()
        // Clicking the first good opens GoodsBuyActivity with auction id 3 as MSG1.
        shadowOf(done).nextStartedActivity.let { assertEquals(GoodsBuyActivity::class.java.name, it.component!!.className); assertEquals(3, it.getIntExtra(MSG1, 0)) }
        head.findViewById<View>(R.id.bt_back_home).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
        head.findViewById<View>(R.id.bt_order).performClick()
        assertEquals(AuctionOrderActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
        // Leaving for the order list also finishes the success screen.
        assertTrue(done.isFinishing)
    }

    @Test
    fun topUpNeedsAnAmountAndEndsUnpaidUnlessThePaymentGoesThrough() {
        signIn()
        val topUp = Robolectric.buildActivity(TopUpActivity::class.java).setup().get()
        val button = topUp.findViewById<View>(R.id.bt_top_up)
        // The top-up button stays disabled until an amount is typed.
        assertFalse(button.isEnabled)
        topUp.findViewById<EditText>(R.id.et_price).setText("50")
        assertTrue(button.isEnabled)
        button.performClick() // WeChat is chosen first
        waitForToast("请安装微信")
        topUp.findViewById<View>(R.id.ll_alipay).performClick()
        button.performClick()
        // Alipay without a preset result fails with a toast, and no success screen is started.
        waitForToast("支付失败")
        assertNull(shadowOf(topUp).nextStartedActivity)
        // With resultStatus 9000 set as the next PayTask result, the same click leads on to
        // TopUpSuccessActivity.
        PayTask.setNextResult(mapOf("resultStatus" to "9000", "result" to "", "memo" to ""))
        button.performClick()
        val success = Robolectric.buildActivity(TopUpSuccessActivity::class.java, waitForStart(topUp)).setup().get()
        // The typed amount 50 is passed through to the success screen.
        assertEquals("50", success.findViewById<TextView>(R.id.tv_price).text.toString())
    }
}
