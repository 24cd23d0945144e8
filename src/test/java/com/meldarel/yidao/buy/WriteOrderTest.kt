/*
 * Tests of WriteOrderActivity. write builds it from a PayBean of the given type and the detail of
 * auction 3. The first test checks that the default address is shown, that another address can be
 * picked through AddressManagerActivity, and that buying opens the cashier with the picked addrId.
 * The second checks that a real purchase (type 1) is refused without an address, while a virtual
 * one (type 2) goes on to the cashier.
 */
package com.meldarel.yidao.buy

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.AddressManagerActivity
import com.meldarel.yidao.activity.CashierDeskActivity
import com.meldarel.yidao.activity.WriteOrderActivity
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.PayBean
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import com.meldarel.yidao.util.ORDER
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WriteOrderTest {
    private fun write(type: Int): WriteOrderActivity {
        // handed on as GoodsBuyActivity does: a missing discount filled with the price
        val item = api.auctionDetail(7, 3).blockingFirst().data.apply { discount = price }
        return Robolectric.buildActivity(WriteOrderActivity::class.java,
            Intent().putExtra(MSG1, PayBean(3, 0, type)).putExtra(MSG2, item)).setup().get()
    }

    @Test
    fun takesTheDefaultOrAPickedAddressAndOpensTheCashierWithTheOrder() {
        val user = signIn()
        // 李四's address is added with 1 where 王五's has 0 in the same argument, and the screen is
        // expected to open showing 李四.
        api.addAdress(user.userId, user.token, 0, "李四", "13900000009", "浙江", "杭州", "西湖", "一号", 1, "").blockingFirst()
        // The returned address is kept so that its addrId can be compared with the order's.
        val office = api.addAdress(user.userId, user.token, 0, "王五", "13900000010", "浙江", "杭州", "上城", "二号", 0, "").blockingFirst().data
        val write = write(1)
        waitFor { write.findViewById<TextView>(R.id.tv_name).text == "李四" }
        write.findViewById<View>(R.id.ll_address_info).performClick()
        val pick = shadowOf(write).nextStartedActivityForResult
        val manager = Robolectric.buildActivity(AddressManagerActivity::class.java, pick.intent).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        // Picks the second address (王五); row() skips the list's header.
        row(list, 1).performClick()
        // The manager's result is replayed into the write screen, which then shows the picked
        // name.
        shadowOf(write).receiveResult(pick.intent, shadowOf(manager).resultCode, shadowOf(manager).resultIntent)
        assertEquals("王五", write.findViewById<TextView>(R.id.tv_name).text.toString())
        write.findViewById<View>(R.id.bt_buy).performClick()
        val cashier = waitForStart(write)
        assertEquals(CashierDeskActivity::class.java.name, cashier.component!!.className)
        // The order handed to the cashier carries the picked address, not the default one.
        assertEquals(office.addrId, (cashier.getSerializableExtra(ORDER) as OrderBean).addrId)
    }

    @Test
    fun aRealPurchaseNeedsAnAddressAVirtualOneDoesNot() {
        signIn()
        val real = write(1)
        real.findViewById<View>(R.id.bt_buy).performClick()
        // The refusal is shown at once as a toast, and no screen is started.
        assertEquals("请填写地址", toast())
        assertNull(shadowOf(real).nextStartedActivity)
        val virtual = write(2)
        virtual.findViewById<View>(R.id.bt_buy).performClick()
        // The purchase type 2 is carried into the OrderBean given to the cashier.
        assertEquals(2, (waitForStart(virtual).getSerializableExtra(ORDER) as OrderBean).type)
    }
}
