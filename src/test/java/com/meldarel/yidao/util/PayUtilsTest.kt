/*
 * Runs PayUtils.aliPay with a PayTask that, unless a test sets another answer, reports a cancelled
 * payment, and checks that the bean comes back with status 2 and 支付失败.
 */
package com.meldarel.yidao.util

import android.app.Activity
import com.meldarel.yidao.bean.BaseBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayUtilsTest {
    @Test
    fun aliPayMapsUnpaidAnswerToStatusTwoWithPayFailedMessage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The Alipay stand-in answers "6001" (cancelled) with an empty result.
        val bean = PayUtils.aliPay(activity, BaseBean("", "", 0, "order-info"))
        assertEquals(2, bean.statusCode)
        assertEquals("支付失败", bean.msg)
    }
}
