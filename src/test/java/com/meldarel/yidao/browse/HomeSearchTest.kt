/*
 * Drives HomeSearchActivity against one set of loaded items. It checks three things: the hot list
 * ordered by re, searches through the keyboard's search action, and the keyword history that each
 * search adds to. It also checks that clearing the history hides the history block and empties
 * DBManager's store, and that a keyword longer than 20 characters is refused with a toast.
 */
package com.meldarel.yidao.browse

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.HomeSearchActivity
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeSearchTest {
    @Test
    fun searchListsMatchesKeepsEachKeywordOnceAndShowsRefusals() {
        // 秋水长天 has re 9 and 秋山图 has re 5, so the hot list is expected to show 秋水长天 above 秋山图.
        StubServer.forTests().load("{items:[{auctionId:1,name:'秋山图',re:5},{auctionId:2,name:'秋水长天',re:9},{auctionId:3,name:'竹石',re:1}]}")
        DBManager.deleteAllKeyword()
        val a = open(HomeSearchActivity::class.java)
        val hot = a.findViewById<View>(R.id.rv_hot)
        shows(hot, "秋山图", "秋水长天", "竹石")
        assertTrue(screen(hot).indexOf("秋水长天") < screen(hot).indexOf("秋山图"))

        val field = a.findViewById<EditText>(R.id.et_content)
        val results = a.findViewById<View>(R.id.recyclerView)
        // The search fires through onEditorAction with IME_ACTION_SEARCH, as the keyboard's search
        // key would. It waits only when results are expected, because a refused search never makes
        // the result list visible.
        fun search(word: String, vararg shown: String) {
            field.setText(word)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            if (shown.isNotEmpty()) waitFor { results.visibility == View.VISIBLE && shown.all { it in screen(results) } }
        }
        search("竹", "竹石")
        search("秋", "秋山图", "秋水长天")
        // 秋 does not match 竹石, so the rows from the earlier 竹 search must have been replaced
        // rather than added to.
        assertFalse("竹石" in screen(results))
        search("竹", "竹石")
        // 竹 has been searched twice, yet the history shows it once. The texts are sorted so that
        // the check does not depend on the order the tags are laid out in.
        assertEquals(listOf("秋", "竹"), texts(a.findViewById(R.id.tag_flow_layout_history)).sorted())

        a.findViewById<View>(R.id.ib_delete).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_search_history).visibility)
        // A null list from getAllKeyword counts as an empty store.
        assertEquals(0, DBManager.getAllKeyword()?.size ?: 0)

        // Twenty-one characters is one over the limit named in the toast. The search is refused,
        // the result list stays hidden and the scroll view stays visible.
        search("秋".repeat(21))
        waitFor { ShadowToast.getTextOfLatestToast() == "关键词不能超过20个字" }
        assertEquals(View.GONE, results.visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.scrollView).visibility)
    }
}
