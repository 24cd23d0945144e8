/*
 * Drives the first tab of MainActivity, the HomeListFragment whose fragmentList holds the
 * HomeFragment at index 0 and HomeOtherFragment category pages after it. Before each test, start
 * loads four items with rising prices and mixed type and itemizeFirst values, plus one news entry,
 * then opens MainActivity. Each test reaches its page by index in fragmentList. Taps that leave
 * the screen are checked through the next started activity recorded on MainActivity, without
 * opening those screens.
 */
package com.meldarel.yidao.browse

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.MainActivity
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.*
import com.meldarel.yidao.fragment.HomeFragment
import com.meldarel.yidao.fragment.HomeListFragment
import com.meldarel.yidao.fragment.HomeOtherFragment
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The home tab: its pages, the home page's header and grid, and a category page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class HomeTest {
    private lateinit var main: MainActivity
    private lateinit var home: HomeListFragment

    @Before
    fun start() {
        // Prices rise tenfold from 2000 to 2000000. Only auctionId 1 and 4 have type 1, so the
        // ll_live filter below leaves 秋山图 and 青花瓶, two rows. ll_all brings back all four.
        StubServer.forTests().load("{items:[{auctionId:1,name:'秋山图',price:'2000',type:1,itemizeFirst:1,itemizeSecond:1}," +
                "{auctionId:2,name:'江畔晨雾',price:'20000',type:2,itemizeFirst:1},{auctionId:3,name:'牡丹双禽',price:'200000',type:3,itemizeFirst:2}," +
                "{auctionId:4,name:'青花瓶',price:'2000000',type:1}],news:[{newsId:7,title:'春拍开幕'}]}")
        // The screen is sized by the class's qualifiers, so the grids lay out every row and
        // findViewHolderForAdapterPosition finds each position.
        main = open(MainActivity::class.java)
        // The first fragment of MainActivity is the home tab itself; its own fragmentList holds
        // the pages behind the tab bar.
        home = main.fragmentList[0] as HomeListFragment
    }

    @Test
    fun tabsShowTheirPagesAndSearchOpens() {
        val tabs = home.requireView().findViewById<View>(R.id.tabLayout)
        // Tab views without a label contribute empty texts, which are filtered out before
        // comparing.
        assertEquals(listOf("首页", "油画", "写意", "工笔", "人物", "风景"), texts(tabs).filter { it.isNotEmpty() })
        (find(tabs, "工笔")!!.parent as View).performClick()
        // 工笔 is the fourth label, so its page sits at index 3 of fragmentList, and its type is
        // expected to be 3.
        val page = home.fragmentList[3] as HomeOtherFragment
        // The page's view exists only once the tab has been selected and the fragment created, so
        // the test waits for it.
        waitFor { page.view != null }
        assertEquals(3, page.type)
        (find(tabs, "油画")!!.parent as View).performClick()
        // The 油画 page is index 1 and shows the items with itemizeFirst 1: 秋山图 and 江畔晨雾.
        shows(home.fragmentList[1].requireView(), "秋山图", "江畔晨雾")
        home.requireView().findViewById<View>(R.id.tv_search).performClick()
        // nextStartedActivity removes the intent it returns, so each check below sees only the
        // screen started by its own tap.
        assertEquals(HomeSearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun homePageFillsItsHeaderAndGridAndOpensEachScreen() {
        val page = home.fragmentList[0] as HomeFragment
        val grid = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // 千元专区 is a category card label, not an item.
        shows(grid, "秋山图", "江畔晨雾", "牡丹双禽", "青花瓶", "千元专区")
        val rvIcon = page.requireView().findViewById<RecyclerView>(R.id.rv_icon)
        // The list order is the adapter order: tapping icon position i must start the class at
        // index i.
        val icons = listOf(NewGoodsActivity::class, ArtistActivity::class, XianDaiActivity::class, GuhuaActivity::class, GuDongActivity::class,
                QianLiActivity::class, MingJiaActivity::class, ShuFaActivity::class, ZhuanKeActivity::class, GuoHuaActivity::class)
        icons.forEachIndexed { i, screen ->
            rvIcon.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // TeMaiActivity appears twice, at positions 1 and 4, so two cards lead to the same screen.
        val cards = listOf(CaiNiXiHuanActivity::class, TeMaiActivity::class, XinRenActivity::class, MeiRiHaoHuaActivity::class,
                TeMaiActivity::class, DaShiActivity::class)
        cards.forEachIndexed { i, screen ->
            page.rvCategory.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        page.requireView().findViewById<View>(R.id.ll_live).performClick()
        // The filtered list arrives after the tap, so the test waits on the adapter's data size
        // rather than reading it at once.
        waitFor { page.adapter.data.size == 2 }
        shows(grid, "秋山图", "青花瓶")
        val goods = tapRow(main, grid, "青花瓶")
        assertEquals(GoodsBuyActivity::class.java.name, goods.component!!.className)
        page.requireView().findViewById<View>(R.id.ll_all).performClick()
        waitFor { page.adapter.data.size == 4 }
    }

    @Test
    fun categoryPageListsItsItemsNewsAndSubCategories() {
        val page = home.fragmentList[1] as HomeOtherFragment
        val v = page.requireView()
        // The page at index 1 shows only items with itemizeFirst 1, plus the news title. 牡丹双禽 has
        // itemizeFirst 2 and must not appear.
        shows(v, "秋山图", "江畔晨雾", "春拍开幕")
        assertFalse("牡丹双禽" in screen(v))
        assertEquals(NewsInfoActivity::class.java.name, tapRow(main, v, "春拍开幕").component!!.className)
        v.findViewById<RecyclerView>(R.id.rv_icon).findViewHolderForAdapterPosition(0)!!.itemView.performClick() // 写实, an oil painting style
        val icon = shadowOf(main).nextStartedActivity
        assertEquals(YouHuaActivity::class.java.name, icon.component!!.className)
        assertEquals(1, icon.getIntExtra(MSG1, 0))
        assertEquals(42, icon.getIntExtra(MSG2, 0))
    }
}
