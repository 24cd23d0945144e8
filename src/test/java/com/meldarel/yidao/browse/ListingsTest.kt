/*
 * Runs listsWhatTheServerHolds once per row of table. Each row gives a list screen, the extras to
 * open it with, words that must appear and one word that must not. The test loads DATA, builds an
 * intent from the extras, opens the screen and reads the whole decor view. Rows where nothing is
 * meant to be left out use 无此项 as the hidden word; that word occurs nowhere in DATA.
 */
package com.meldarel.yidao.browse

import android.app.Activity
import android.content.Intent
import com.meldarel.yidao.activity.*
import com.meldarel.yidao.util.MSG1
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Each list screen shows what the server holds for it (and not what it holds for others). */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ListingsTest(private val screen: Class<out Activity>, private val extras: Map<String, Any>,
                   private val shown: List<String>, private val hidden: String) {
    companion object {
        /**
         * shown is a vararg, so it must come last in row's parameters, after hidden. The returned
         * array still follows the constructor's order: screen, extras, shown, hidden.
         */
        private fun row(screen: Class<out Activity>, extras: Map<String, Any>, hidden: String, vararg shown: String) =
                arrayOf(screen, extras, shown.toList(), hidden)

        /**
         * Runs are named by screen class and extras, since TeMaiActivity and NewWorkActivity each
         * have several rows that only the extras tell apart.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
        fun table() = listOf(
                row(ShouCangBangActivity::class.java, mapOf(), "无此项", "秋山图", "江畔晨雾", "牡丹双禽"),
                row(DaShiActivity::class.java, mapOf(MSG1 to "名家名作"), "江畔晨雾", "秋山图"),
                row(MeiRiHaoHuaActivity::class.java, mapOf(MSG1 to "十万元专区"), "秋山图", "江畔晨雾"),
                row(TeMaiActivity::class.java, mapOf(MSG1 to "千元专区"), "牡丹双禽", "秋山图"),
                row(TeMaiActivity::class.java, mapOf(MSG1 to "百万元专区"), "秋山图", "牡丹双禽"),
                row(XinRenActivity::class.java, mapOf(MSG1 to "万元专区"), "林远山", "许小满"),
                row(CaiNiXiHuanActivity::class.java, mapOf(), "无此项", "秋山图", "林远山"),
                row(YouHuaActivity::class.java, mapOf(MSG1 to 1), "牡丹双禽", "秋山图", "江畔晨雾"),
                row(QianLiActivity::class.java, mapOf(), "无此项", "牡丹双禽"),
                row(MingJiaActivity::class.java, mapOf(), "无此项", "江畔晨雾"),
                row(NewGoodsActivity::class.java, mapOf(), "无此项", "秋山图", "江畔晨雾"),
                row(NewWorkActivity::class.java, mapOf(MSG1 to 1), "江畔晨雾", "秋山图"),
                row(NewWorkActivity::class.java, mapOf(MSG1 to 2), "牡丹双禽", "秋山图", "江畔晨雾"),
                row(NewWorkActivity::class.java, mapOf(MSG1 to 3), "窗台静物", "秋山图", "牡丹双禽"),
                row(ArtistActivity::class.java, mapOf(), "无此项", "林远山", "周清和"),
                row(ArtistInfoActivity::class.java, mapOf(MSG1 to 2), "林远山", "周清和", "江畔晨雾"))

        /**
         * Items differ in price, itemizeFirst, collect and daysAgo, so each row has something to
         * filter on. For example, NewWorkActivity with MSG1 1 shows 秋山图 (daysAgo 0) but not 江畔晨雾
         * (3). MSG1 2 reaches 江畔晨雾 but not 牡丹双禽 (100). MSG1 3 reaches 牡丹双禽 but not 窗台静物 (400).
         */
        const val DATA = "{artists:[{characterId:1,name:'林远山',type:1,collectNum:9,saleNum:1},{characterId:2,name:'周清和',type:2,collectNum:5,saleNum:7}," +
                "{characterId:3,name:'陈一苇',type:3},{characterId:4,name:'许小满',type:4}]," +
                "items:[{auctionId:1,name:'秋山图',characterId:1,price:'2000',discount:'1800',itemizeFirst:1,collect:9,daysAgo:0}," +
                "{auctionId:2,name:'江畔晨雾',characterId:2,price:'200000',itemizeFirst:1,collect:5,daysAgo:3}," +
                "{auctionId:3,name:'牡丹双禽',characterId:3,price:'2000000',discount:'1900000',itemizeFirst:2,collect:1,daysAgo:100}," +
                "{auctionId:4,name:'窗台静物',characterId:4,price:'20000',itemizeFirst:3,daysAgo:400}]}"
    }

    @Test
    fun listsWhatTheServerHolds() {
        StubServer.forTests().load(DATA)
        val intent = Intent()
        // Int values go in as Int extras and every other value is cast to String. An extra of any
        // other type would throw ClassCastException.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        val root = open(screen, intent).window.decorView
        shows(root, *shown.toTypedArray())
        // The hidden word is looked for in the text of the whole screen, so it must not appear
        // anywhere, not only in the list.
        assertFalse(hidden in screen(root))
    }
}
