/*
 * Tests the comment screen of news 1. storeUser writes user 7 into the local database, with the
 * same id, token and phone as the USER the stub server is loaded with, so the app's requests are
 * accepted. The first test sends a comment, then a reply, then likes and unlikes. It checks both
 * the screen's adapter and the server's copy, which newCommentList reads back. Without a stored
 * user, the screen is expected to start LoginActivity.
 */
package com.meldarel.yidao.news

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.LoginActivity
import com.meldarel.yidao.activity.NewsCommentActivity
import com.meldarel.yidao.bean.NewsBean
import com.meldarel.yidao.bean.NewsCommentBean
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * User 7's JSON, also loaded by NewsReadingTest, so that the server knows the stored user.
 */
const val USER = "{userId:7,token:'t7',phone:'13900000007',nickName:'甲'}"

/** Stores the server's user 7 as the logged-in user, as AuthCodeActivity does after login. */
fun storeUser() {
    // Other users are removed first, so user 7 is the only stored user.
    DBManager.deleteAllUser()
    DBManager.userDao.insert(UserBean().apply { userId = 7; token = "t7"; phone = "13900000007"; nickName = "甲" })
    DBManager.userId = 7
}

@RunWith(RobolectricTestRunner::class)
class NewsCommentTest {
    private val news = NewsBean(newsId = 1, title = "春拍开幕", source = "本站")

    @Before
    fun data() {
        StubServer.forTests().load("{users:[$USER],news:[{newsId:1,title:'春拍开幕',source:'本站',type:1}]}")
    }

    private fun open() = Robolectric.buildActivity(NewsCommentActivity::class.java,
            Intent().putExtra(MSG1, news)).setup().get()

    /** The comments as the server keeps them for user 7: top-level ones with their replies. */
    private fun serverComments() = RetrofitClient.getRetrofit().newCommentList(7, "t7", 1, 1, 1, 1).blockingFirst().data

    /**
     * Looks up a row of this screen's list; the row() it calls skips the list's header.
     */
    private fun row(screen: NewsCommentActivity, position: Int) = row(screen.findViewById<RecyclerView>(R.id.recyclerView), position)

    @Test
    fun commentsRepliesAndLikes() {
        storeUser()
        val screen = open()
        val input = screen.findViewById<EditText>(R.id.et_content)
        val send = screen.findViewById<View>(R.id.btSend)
        send.performClick() // empty: refused, nothing is sent
        // After the refused empty send, the button is still clickable.
        assertTrue(send.isClickable)
        input.setText("好文")
        send.performClick() // no comment chosen: a comment on the news itself
        waitFor { screen.adapter.data.size == 1 }
        assertEquals(listOf("好文"), serverComments().map { it.content })

        // Tapping reply makes the next send a reply to the first comment.
        row(screen, 0).findViewById<View>(R.id.tv_reply).performClick()
        input.setText("同意")
        send.performClick()
        // On screen, the reply is a second adapter item, while the server keeps it nested under
        // the single comment.
        waitFor { screen.adapter.data.size == 2 }
        val comment = serverComments().single()
        assertEquals(listOf("同意"), comment.newsCommentList.map { it.content })

        row(screen, 0).findViewById<View>(R.id.ll_zan).performClick()
        // A like sets zan to 1 on screen and on the server.
        waitFor { (screen.adapter.data[0] as NewsCommentBean).zan == 1 }
        assertEquals(1, serverComments().single().zan)
        row(screen, 0).findViewById<View>(R.id.ll_zan).performClick() // a second tap takes the like back
        waitFor { (screen.adapter.data[0] as NewsCommentBean).zan == 0 }
        // After the second tap, the server reports the like as no longer set.
        assertEquals(false, serverComments().single().flag)
    }

    @Test
    fun withoutStoredUserOpensLogin() {
        DBManager.deleteAllUser()
        val screen = open()
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
