/*
 * Before each test, load fills the server with three artists, three items and two news entries.
 * tabLists and tile are then combined across five screens. tabLists checks that selecting a tab
 * replaces the list. tile taps a view, checks the started class, opens that screen with the same
 * intent and returns its text. tabAndTiles applies both to the two screens whose 收藏 and 成交 tiles
 * lead to a ranking and to BeihouGushiActivity.
 */
package com.meldarel.yidao.browse

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.*
import com.meldarel.yidao.util.MSG1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** A screen's tabs reload its list with the tab's category; its tiles open the screens they name. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class TabsTest {
    /**
     * 江畔晨雾 is the only item with itemizeFirst 15. 林远山 leads in collectNum (9 against 5) and 周清和
     * leads in saleNum (7 against 1), so the two rankings order them differently. The two news
     * entries differ only in source and type.
     */
    @Before
    fun load() = StubServer.forTests().load("{artists:[{characterId:1,name:'林远山',type:3,collectNum:9,saleNum:1,characterTypes:[{type:15}]}," +
            "{characterId:2,name:'周清和',type:2,collectNum:5,saleNum:7,characterTypes:[{type:21}]},{characterId:3,name:'陈一苇',type:1,characterTypes:[{type:41}]}]," +
            "items:[{auctionId:1,name:'秋山图',characterId:1,price:'200000',itemizeFirst:1,collect:9}," +
            "{auctionId:2,name:'牡丹双禽',characterId:2,price:'300000',itemizeFirst:1,collect:5}," +
            "{auctionId:3,name:'江畔晨雾',characterId:3,price:'400000',itemizeFirst:15,collect:1}]," +
            "news:[{newsId:1,source:'青山画报',type:1},{newsId:2,source:'藏家周刊',type:2}]}")

    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerView)

    private fun select(a: Activity, position: Int) = a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()

    /** Waits for [first] in the list, picks tab [position] and waits until the list shows [shown] without [first]. */
    private fun tabLists(a: Activity, first: String, position: Int, shown: String) {
        // Waiting for the first word before selecting makes sure the reload after select is what
        // removes it, not a list that had not loaded yet.
        shows(list(a), first)
        select(a, position)
        shows(list(a), shown)
        // The check runs as soon as the new word shows, so the earlier rows must already have been
        // cleared by then.
        assertFalse(first in screen(list(a)))
    }

    /** Taps tile [id], checks that it starts [c] and returns that screen once it shows [words]. */
    private fun tile(a: Activity, id: Int, c: Class<out Activity>, vararg words: String): String {
        // The tap only records the started intent; the screen itself is opened through open.
        a.findViewById<View>(id).performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(c.name, started.component!!.className)
        val root = open(c, started).window.decorView
        shows(root, *words)
        return screen(root)
    }

    /**
     * True only when a is found and sits before b. A missing a gives -1, which is outside the
     * range; a missing b gives an empty range.
     */
    private fun String.hasBefore(a: String, b: String) = indexOf(a) in 0 until indexOf(b)

    /** Tab 2 lists 版画; 收藏 opens [ranking] with [top] before [next]; 成交 opens the stories that show [story] and not [other]. */
    private fun tabAndTiles(c: Class<out Activity>, first: String, ranking: Class<out Activity>, top: String, next: String, story: String, other: String) {
        // Tab 2 of each screen is expected to list 江畔晨雾, the itemizeFirst 15 item.
        val a = open(c)
        tabLists(a, first, 2, "江畔晨雾")
        assertTrue(tile(a, R.id.ll_shoucang, ranking, top, next).hasBefore(top, next))
        // The two screens pass different story sources, so each must ask for its own news type.
        assertFalse(other in tile(a, R.id.ll_chengjiao, BeihouGushiActivity::class.java, story))
    }

    @Test
    fun qianLiTabAndTiles() = tabAndTiles(QianLiActivity::class.java, "秋山图", ShouCangBangActivity::class.java, "秋山图", "江畔晨雾", "青山画报", "藏家周刊")

    @Test
    fun mingJiaTabAndTiles() = tabAndTiles(MingJiaActivity::class.java, "牡丹双禽", NianDuArtistActivity::class.java, "林远山", "周清和", "藏家周刊", "青山画报")

    @Test
    fun meiRiHaoHuaTabListsThatCategory() = tabLists(open(MeiRiHaoHuaActivity::class.java), "秋山图", 2, "江畔晨雾")

    @Test
    fun artistTabAndRankTiles() {
        val a = open(ArtistActivity::class.java)
        tabLists(a, "周清和", 5, "陈一苇") // 素描
        // 收藏 orders by collectNum, so 林远山 (9) comes before 周清和 (5).
        assertTrue(tile(a, R.id.ll_shoucang, ArtistRankActivity::class.java, "林远山", "周清和").hasBefore("林远山", "周清和"))
        // The same ArtistRankActivity opened from 成交 orders by saleNum, so 周清和 (7) comes before
        // 林远山 (1).
        assertTrue(tile(a, R.id.ll_chengjiao, ArtistRankActivity::class.java, "林远山", "周清和").hasBefore("周清和", "林远山"))
    }

    @Test
    fun newGoodsTabReloadsAndTilesOpenNewWork() {
        val a = open(NewGoodsActivity::class.java)
        shows(list(a), "秋山图")
        select(a, 3)
        // The count is read straight after select, so the list must be emptied at once, before the
        // tab's reload arrives.
        assertEquals(0, list(a).adapter!!.itemCount)
        shows(list(a), "秋山图", "江畔晨雾")
        // Tiles are checked in order, so ll_daily, ll_monthly and ll_year must pass MSG1 1, 2 and
        // 3.
        listOf(R.id.ll_daily, R.id.ll_monthly, R.id.ll_year).forEachIndexed { i, id ->
            a.findViewById<View>(id).performClick()
            val started = shadowOf(a).nextStartedActivity
            assertEquals(NewWorkActivity::class.java.name, started.component!!.className)
            assertEquals(i + 1, started.getIntExtra(MSG1, 0))
        }
    }
}
