/*
 * Robolectric tests of the order lists, run against the stub server. Most tests call signIn with a
 * comma-joined list of order JSON, build an order activity, and use waitFor to poll until the list
 * that loads in the background holds the expected orders. The tests cover which tab the Mine
 * shortcut opens and what each tab lists, and what the row buttons do for each order state. They
 * also cover load-more paging in three lists, a failed page that is asked for again, and a tab
 * left before its answer. The last tests cover reused rows and keyword search. After an action,
 * the order is read back from the server with api.selOrder and its new state is checked.
 */
package com.meldarel.yidao.buy

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.AuctionOrderActivity
import com.meldarel.yidao.activity.CashierDeskActivity
import com.meldarel.yidao.activity.OrderActivity
import com.meldarel.yidao.activity.OrderSearchActivity
import com.meldarel.yidao.activity.RedeemActivity
import com.meldarel.yidao.activity.RedeemProcessActivity
import com.meldarel.yidao.adapter.AuctionOrderAdapter
import com.meldarel.yidao.adapter.OrderAdapter
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.fragment.AuctionOrderFragment
import com.meldarel.yidao.fragment.MineFragment
import com.meldarel.yidao.fragment.OrderFragment
import com.meldarel.yidao.oneRow
import com.meldarel.yidao.util.ORDER
import com.meldarel.yidao.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.android.synthetic.main.activity_order_search.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    /**
     * Five orders in states 0, 1, 4, 5 and 7. Tab 0 is expected to list all five, and tabs 1 to 4
     * one each (A0, A1, A4, A5), so A7 appears only on tab 0.
     */
    private val all = listOf(order("A0", 0), order("A1", 1), order("A4", 4), order("A5", 5), order("A7", 7)).joinToString(",")

    /**
     * The ids are sorted so that the comparison does not depend on the order in which the server
     * or adapter returns rows.
     */
    private fun ids(fragment: AuctionOrderFragment) = fragment.adapter.data.map { it.orderId }.sorted()

    @Test
    fun tabsListTheOrdersOfTheirStateAndMineShortcutsOpenThem() {
        signIn(orders = all)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // MineFragment is hosted in a bare AppCompatActivity, so its shortcut can be clicked
        // without the full main screen.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        host.findViewById<View>(R.id.ll_shuhui).performClick()
        // The intent that the ll_shuhui click started is replayed into a real
        // AuctionOrderActivity, which is expected to open on tab 4.
        val orders = Robolectric.buildActivity(AuctionOrderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = orders.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, pager.currentItem)
        val expected = listOf(listOf("A0", "A1", "A4", "A5", "A7"), listOf("A0"), listOf("A1"), listOf("A4"), listOf("A5"))
        // Tabs are visited from 4 down to 0. Each fragment loads on its own, so waitFor checks
        // that it is added, has a view and lists exactly expected[tab].
        for (tab in 4 downTo 0) {
            pager.currentItem = tab
            val fragment = orders.fragmentList[tab] as AuctionOrderFragment
            waitFor { fragment.isAdded && fragment.view != null && ids(fragment) == expected[tab] }
        }
    }

    @Test
    fun itemButtonsPayReceiveCancelRedeemAndFollowTheRedeem() {
        val user = signIn(orders = all)
        val orders = Robolectric.buildActivity(AuctionOrderActivity::class.java, Intent()).setup().get()
        val fragment = orders.fragmentList[0] as AuctionOrderFragment
        waitFor { fragment.view != null && fragment.adapter.data.size == 5 }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are found by order id rather than by position, because the adapter's order is not
        // fixed. row() then picks the laid-out row view.
        fun tap(id: String, button: Int) = row(list, fragment.adapter.data.indexOfFirst { it.orderId == id }).findViewById<View>(button).performClick()
        fun next() = shadowOf(orders).nextStartedActivity
        // Reads the order back from the server with selOrder and picks it out by id, so state
        // changes are checked at the source.
        fun state(id: String) = api.selOrder(user.userId, user.token, 6, 1).blockingFirst().data.first { it.orderId == id }.state

        // The action bt_3 takes depends on the state. For state 0 it opens CashierDeskActivity
        // with the order; for 5 it opens RedeemActivity; for 7 it opens RedeemProcessActivity; for
        // 4 it confirms receipt.
        tap("A0", R.id.bt_3)
        next().let { assertEquals(CashierDeskActivity::class.java.name, it.component!!.className); assertEquals("A0", (it.getSerializableExtra(ORDER) as OrderBean).orderId) }
        tap("A5", R.id.bt_3)
        assertEquals(RedeemActivity::class.java.name, next().component!!.className)
        tap("A7", R.id.bt_3)
        assertEquals(RedeemProcessActivity::class.java.name, next().component!!.className)
        tap("A4", R.id.bt_3) // 确认收货
        waitForToast("已确认收货")
        // Confirming receipt moves A4 from state 4 to 5.
        assertEquals(5, state("A4"))
        tap("A0", R.id.bt_1) // 取消订单, after asking
        // Cancelling only goes ahead once the dialog's positive button is pressed; the order then
        // ends in state 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitForToast("订单已取消")
        assertEquals(3, state("A0"))
    }

    @Test
    fun aFullPageTurnsLoadMoreOnAndTheNextPageIsAdded() {
        // Eleven orders in state 1: a first page of ten, plus one more that only load-more can
        // bring in.
        signIn(orders = (1..11).joinToString(",") { order("C$it", 1) })
        val orders = Robolectric.buildActivity(AuctionOrderActivity::class.java, Intent()).setup().get()
        val fragment = orders.fragmentList[0] as AuctionOrderFragment
        waitFor { fragment.view != null && fragment.adapter.data.size == 10 }
        // autoLoadMore returns true only when a load-more actually starts, which this test expects
        // once the first page is full.
        assertTrue(fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore())
        waitFor { fragment.adapter.data.size == 11 }
        // The same paging check is repeated for the OrderActivity list and for a search for 山水,
        // which is expected to match all eleven orders.
        val all = Robolectric.buildActivity(OrderActivity::class.java, Intent()).setup().get().fragmentList[0] as OrderFragment
        waitFor { all.view != null && all.adapter.data.size == 10 }
        assertTrue(all.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore())
        waitFor { all.adapter.data.size == 11 }
        val search = Robolectric.buildActivity(OrderSearchActivity::class.java).setup().get()
        search.et_content.setText("山水")
        search.et_content.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        waitFor { search.recyclerView.adapter!!.itemCount == 10 }
        assertTrue(search.smartRefreshLayout.autoLoadMore())
        waitFor { search.recyclerView.adapter!!.itemCount == 11 }
    }

    @Test
    fun aFailedLoadMoreAsksForThatPageAgain() {
        // C2 to C11 fill the first page of ten.
        val rest = (2..11).joinToString(",") { order("C$it", 1) }
        // C1, the oldest and so the one on page 2, has an address id the app can't read
        val user = signIn(orders = "{orderId:'C1',userId:7,state:1,addrId:'x'},$rest")
        val orders = Robolectric.buildActivity(AuctionOrderActivity::class.java, Intent()).setup().get()
        val fragment = orders.fragmentList[0] as AuctionOrderFragment
        waitFor { fragment.view != null && fragment.adapter.data.size == 10 }
        val more = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        assertTrue(more.autoLoadMore())
        // The failing second page is reported with a toast.
        waitFor { toast() != null }
        // The server is reloaded with C1 readable. User 7 keeps the token signIn returned, so the
        // session stays valid for the retry.
        StubServer.forTests().load("{users:[{userId:7,phone:'$PHONE',token:'${user.token}'}],orders:[${order("C1", 1)},$rest]}")
        // autoLoadMore can refuse while the failed load-more is still finishing, so each try first
        // idles the main looper for 100 ms.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); more.autoLoadMore() }
        // Reaching 11 shows that the failed page was requested again rather than skipped.
        waitFor { fragment.adapter.data.size == 11 }
    }

    @Test
    fun aTabLeftBeforeItsOrdersArriveTakesNoAnswer() {
        signIn(orders = all)
        // An error that a callback throws on the main thread ends the app on a phone; here it is kept.
        val errors = mutableListOf<Throwable>()
        // Errors that Rx would otherwise raise are collected here, so the test can assert that
        // none occurred.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            // The server answers nothing until the block ends: tab 0 asks, and its view is gone
            // when the answer comes.
            val orders = synchronized(StubServer.forTests()) {
                Robolectric.buildActivity(AuctionOrderActivity::class.java, Intent()).setup().get().also {
                    // Waiting until tab 0 is resumed makes sure its request has been sent before
                    // the tab is left.
                    waitFor { it.fragmentList[0].isResumed }
                    // Jumps straight to tab 4 without smooth scrolling.
                    it.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(4, false)
                }
            }
            val fragment = orders.fragmentList[4] as AuctionOrderFragment
            // Tab 4 is answered once the lock is released, and it lists only A5 (state 5).
            waitFor { fragment.view != null && ids(fragment) == listOf("A5") }
            // The sleep lets tab 0's late answer arrive, and idling then runs its callback on the
            // main thread.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            // An empty list means tab 0's late answer was dropped without an error.
            assertEquals(listOf<Throwable>(), errors)
        } finally {
            // The handler is reset even when the test fails, so it does not leak into other tests.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun aReusedRowShowsOnlyItsOwnOrder() {
        fun bean(state: Int) = Gson().fromJson("{orderId:'R$state',state:$state,price:'200'}", OrderBean::class.java)
        fun texts(row: View, vararg ids: Int) = ids.map { row.findViewById<TextView>(it).text.toString() }
        // oneRow gives a function that binds a bean into one reused row. assertSame proves the
        // same view is rebound.
        val order = oneRow(OrderAdapter())
        val row = order(bean(4))
        assertSame(row, order(bean(0)))
        // After moving from state 4 to state 0, the row shows only state 0's texts.
        assertEquals(listOf("待付款", "查看详情", "联系客服"), texts(row, R.id.tv_state, R.id.bt_1, R.id.bt_2))
        val auctionOrder = oneRow(AuctionOrderAdapter())
        val auctionRow = auctionOrder(bean(1))
        assertSame(auctionRow, auctionOrder(bean(6)))
        // In the auction adapter, state 6 leaves the state text empty.
        assertEquals(listOf(""), texts(auctionRow, R.id.tv_state))
    }

    @Test
    fun searchListsTheOrdersMatchingTheKeyword() {
        // B1 is added with body and subject 花鸟; searching that keyword is expected to return B1
        // alone.
        signIn(orders = all + ",{orderId:'B1',userId:7,state:1,body:'花鸟',subject:'花鸟'}")
        val search = Robolectric.buildActivity(OrderSearchActivity::class.java).setup().get()
        search.et_content.setText("花鸟")
        search.et_content.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        waitFor { (search.recyclerView.adapter as com.meldarel.yidao.adapter.AuctionOrderAdapter).data.map { it.orderId } == listOf("B1") }
    }
}
