package com.meldarel.yidao.browse

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.NewGoodsActivity
import com.meldarel.yidao.activity.YouHuaActivity
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG3
import com.meldarel.yidao.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.time.Duration

/** Paging and sorting of the item lists: a later page adds to the list, a sort reorders it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ListMendsTest {
    private fun load(n: Int) = StubServer.forTests().load("{items:[" + (1..n).joinToString(",") {
        "{auctionId:$it,name:'作品$it',price:'${it * 100}',itemizeFirst:39,daysAgo:$it}" } + "]}")

    @Test
    fun newGoodsLoadMoreAddsTheNextPage() {
        load(12)
        val a = open(NewGoodsActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 10 }
        a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore()
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.adapter!!.itemCount == 12 }
    }

    @Test
    fun youHuaListsAFullPageAndSortsByThePopup() {
        load(12)
        val a = open(YouHuaActivity::class.java, Intent().putExtra(MSG1, 39).putExtra(MSG3, 7))
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 10 }
        a.findViewById<android.view.View>(R.id.ll_zonghe).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        tap(popup, "价格降序")
        shows(list, "作品12")
        assertEquals("作品12", listOf("作品12", "作品1").minByOrNull { screen(list).indexOf(it).let { i -> if (i < 0) Int.MAX_VALUE else i } })
    }
}
