/*
 * Each test loads server data, opens one list screen and waits through rows until its RecyclerView
 * adapter holds the expected count. Each poll in the waits that use idle advances the main looper
 * 100 ms, so delayed main-thread messages, such as those from SmartRefreshLayout, get run. A page
 * holds 10 rows: with 12 items loaded, 10 show first and a load-more brings the count to 12.
 */
package com.meldarel.yidao.browse

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.NewGoodsActivity
import com.meldarel.yidao.activity.ShouCangBangActivity
import com.meldarel.yidao.activity.YouHuaActivity
import com.meldarel.yidao.activity.ZiXuanActivity
import com.meldarel.yidao.adapter.XinRenAdapter
import com.meldarel.yidao.bean.Character
import com.meldarel.yidao.oneRow
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG3
import com.meldarel.yidao.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/**
 * Paging, refreshing and sorting of the item lists: a later page adds to the list, a failed one is
 * asked for again, a refresh ends, a sort reorders the list, a reused row shows only its own item.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ListMendsTest {
    /**
     * idleFor moves the paused looper clock forward and runs every message due within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The screen's list, once it shows [n] rows. */
    private fun rows(a: Activity, n: Int) = a.findViewById<RecyclerView>(R.id.recyclerView).also { list -> waitFor { list.adapter!!.itemCount == n } }

    /**
     * Item n gets price n×100 and daysAgo n, and all items share itemizeFirst 39. For example,
     * load(12) ends with 作品12 at price 1200, the highest.
     */
    private fun load(n: Int) = StubServer.forTests().load("{items:[" + (1..n).joinToString(",") {
        "{auctionId:$it,name:'作品$it',price:'${it * 100}',itemizeFirst:39,daysAgo:$it}" } + "]}")

    @Test
    fun newGoodsLoadMoreAddsTheNextPage() {
        load(12)
        val a = open(NewGoodsActivity::class.java)
        // Only the first page, 10 of the 12 items, is shown before loading more.
        val list = rows(a, 10)
        a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore()
        waitFor { idle(); list.adapter!!.itemCount == 12 }
    }

    @Test
    fun ziXuanAsksForAFailedPageAgain() {
        // news 11 has a count the app can't read, so the second page fails
        fun news(eleventh: String) = StubServer.forTests().load("{news:[" + (1..11).joinToString(",") {
            "{newsId:$it,title:'资讯$it',type:1${if (it == 11) eleventh else ""}}" } + "]}")
        news(",comment:'x'")
        val a = open(ZiXuanActivity::class.java, Intent().putExtra(MSG1, 1))
        val list = rows(a, 10)
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // autoLoadMore returns true when it starts a load, so the first page request has already
        // finished.
        assertTrue(refresh.autoLoadMore())
        // Any toast counts as the failed second page being reported.
        waitFor { idle(); ShadowToast.getTextOfLatestToast() != null }
        // The data is reloaded without the bad field, so asking for the same page again now
        // succeeds.
        news("")
        // autoLoadMore is retried until it returns true, since it does not start a load while the
        // layout has not yet settled from the failure.
        waitFor { idle(); refresh.autoLoadMore() }
        // Eleven rows means the first 10 rows plus the one item of the second page, asked for
        // again.
        waitFor { idle(); list.adapter!!.itemCount == 11 }
    }

    @Test
    fun shouCangBangRefreshReloadsAndEnds() {
        load(1)
        val a = open(ShouCangBangActivity::class.java)
        val list = rows(a, 1)
        // The server now holds two items, so a refresh must replace the single row with two.
        load(2)
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        assertTrue(refresh.autoRefresh())
        // Both conditions are needed: the data must arrive and the refresh layout must also return
        // to RefreshState.None.
        waitFor { idle(); list.adapter!!.itemCount == 2 && refresh.state == RefreshState.None }
    }

    @Test
    fun aReusedArtistRowKeepsNoEarlierWorks() {
        fun artist(works: String) = Gson().fromJson("{characterId:1,name:'林远山',auctionSimples:[$works]}", Character::class.java)
        // show binds a Character into a row and returns that row's view; assertSame shows that the
        // second bind reuses the first row.
        val show = oneRow(XinRenAdapter())
        val row = show(artist("{auctionId:1},{auctionId:2}"))
        assertSame(row, show(artist("")))
        // An artist with no works must leave no click listener behind from the previous artist's
        // two works.
        assertFalse(row.findViewById<View>(R.id.riv_right_1).hasOnClickListeners())
    }

    @Test
    fun youHuaListsAFullPageAndSortsByThePopup() {
        load(12)
        // MSG1 39 matches the itemizeFirst of every loaded item, so the first page holds 10 of
        // them.
        val a = open(YouHuaActivity::class.java, Intent().putExtra(MSG1, 39).putExtra(MSG3, 7))
        val list = rows(a, 10)
        a.findViewById<android.view.View>(R.id.ll_zonghe).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        tap(popup, "价格降序")
        shows(list, "作品12")
        // minByOrNull picks whichever word appears earliest on screen. A missing word maps to
        // Int.MAX_VALUE so that its -1 index cannot win. Sorted by price descending, 作品12 (1200)
        // should come before 作品1 (100).
        assertEquals("作品12", listOf("作品12", "作品1").minByOrNull { screen(list).indexOf(it).let { i -> if (i < 0) Int.MAX_VALUE else i } })
    }
}
