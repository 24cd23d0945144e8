/*
 * Each section screen is paired with its part number. The test loads two items and one news entry
 * in that part, and one of each in another part, then checks that the screen shows only its own
 * part. It then follows the screen's links: the first icon to YouHuaActivity, the two tiles to
 * JingXuanActivity and tv_look to ZiXuanActivity. It opens each started intent to check what that
 * screen lists.
 */
package com.meldarel.yidao.browse

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.*
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The six section screens (partHome 1-6) and the lists they open: an icon, 上新/关注 and 查看更多. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class SectionScreensTest(private val screen: Class<out Activity>, private val part: Int) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun table() = listOf(arrayOf(ShuFaActivity::class.java, 1), arrayOf(ZhuanKeActivity::class.java, 2), arrayOf(GuoHuaActivity::class.java, 3),
                arrayOf(XianDaiActivity::class.java, 4), arrayOf(GuhuaActivity::class.java, 5), arrayOf(GuDongActivity::class.java, 6))
    }

    @Test
    fun showsItsSectionAndOpensItsLists() {
        // Part 6 gives 1 and every other part gives the next number up, so other never equals
        // part.
        val other = part % 6 + 1
        // 晴雪 is newer (daysAgo 1) and 远山 has more collects (20 against 9). The plate 1 tile
        // expects 晴雪 first, and the plate 2 tile expects 远山 first. Only 晴雪 carries a discount and
        // a cover, which feed iv_zhekou.
        StubServer.forTests().load("{items:[{auctionId:1,name:'远山',part:$part,collect:20,daysAgo:5}," +
                "{auctionId:2,name:'晴雪',part:$part,price:'900',discount:'800',cover:'zhe.png',collect:9,daysAgo:1}," +
                "{auctionId:3,name:'别处',part:$other}],news:[{newsId:4,title:'本区快讯',source:'本区来源',plate:$part},{newsId:5,title:'他区快讯',source:'他区来源',plate:$other}]}")
        val a = open(screen)
        val root = a.window.decorView
        shows(root, "远山", "晴雪", "本区快讯")
        assertFalse("别处" in screen(root) || "他区快讯" in screen(root))
        // Glide keeps its target under this tag on a view it loads into, so a non-null tag shows
        // that an image load into the discount view was started.
        assertNotNull(a.findViewById<ImageView>(R.id.iv_zhekou).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        a.findViewById<RecyclerView>(R.id.rv_icon).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(YouHuaActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        for ((tile, plate, first) in listOf(Triple(R.id.ll_shangxin, 1, "晴雪"), Triple(R.id.ll_guanzhu, 2, "远山"))) {
            a.findViewById<View>(tile).performClick()
            val next = shadowOf(a).nextStartedActivity
            assertEquals(JingXuanActivity::class.java.name, next.component!!.className)
            assertEquals(part, next.getIntExtra(MSG1, 0))
            assertEquals(plate, next.getIntExtra(MSG2, 0))
            val list = open(JingXuanActivity::class.java, next).window.decorView
            shows(list, "晴雪", "远山")
            // Both words are on screen, so their indexes are non-negative and the smaller one is
            // the word listed first.
            assertEquals(first, listOf("晴雪", "远山").minByOrNull { screen(list).indexOf(it) })
            // Items from the other part must stay out of the JingXuanActivity lists as well.
            assertFalse("别处" in screen(list))
        }
        a.findViewById<View>(R.id.tv_look).performClick()
        // The started intent is copied because open calls setClass on the intent it is given.
        val news = open(ZiXuanActivity::class.java, Intent(shadowOf(a).nextStartedActivity))
        val list = news.window.decorView
        shows(list, "本区来源")
        assertFalse("他区来源" in screen(list))
        // A news row in the ZiXuanActivity list opens NewsInfoActivity.
        assertEquals(NewsInfoActivity::class.java.name, tapRow(news, list, "本区来源").component!!.className)
    }
}
