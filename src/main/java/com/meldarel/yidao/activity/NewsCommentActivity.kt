/*
 * Shows a news item's comment thread: a header with the news title, source and time, followed by
 * top-level comments, each one followed by its replies, fetched page by page for the signed-in
 * user. initViewAndData reads the news from the intent and sets up the adapter, the reply and like
 * taps and the send button. It then calls loadData, which resets page to 1 and calls
 * loadCommentList. The page and newsId fields are shared by every request, and beingData flattens
 * each page into the itemType 0/1 rows the adapter draws. Sending and liking change the adapter in
 * place after a successful response instead of reloading the list.
 */
package com.meldarel.yidao.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.NewsCommentAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.NewsBean
import com.meldarel.yidao.bean.NewsCommentBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.KeyboardHelper
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpLogin
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_news_comment.*

import java.util.ArrayList

/**
 *    explain :资讯
 */
class NewsCommentActivity : BaseActivity() {


    /**
     * Created in initViewAndData before any listener or request callback can use it.
     */
    lateinit var adapter: NewsCommentAdapter
    var newsBean: NewsBean? = null
    override fun layoutResId() =R.layout.activity_news_comment


    override fun initViewAndData(savedInstanceState: Bundle?) {
        // The intent extra under MSG1 is cast directly to NewsBean.
        newsBean = intent.getSerializableExtra(MSG1)as NewsBean
        if (newsBean==null){
            finish()
        }
        toolbar.setNavigationOnClickListener { finish() }
        // Falls back to 0 when the news or its id is null. The like, comment and list requests all
        // send this value.
        newsId = newsBean?.newsId?: 0
        ImmersionBar.with(this).init()
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = NewsCommentAdapter(null)
        recyclerView.adapter = adapter
        val headView = LayoutInflater.from(this).inflate(R.layout.item_news_info_header, null)
        // The header takes adapter position 0 ahead of every comment, so a data index from
        // getItemPosition must be shifted by one before it is used for notifyItemChanged.
        adapter.setHeaderView(headView)
        newsBean?.run {
            headView.findViewById<TextView>(R.id.tv_title).text = title
            headView.findViewById<TextView>(R.id.tv_desc).text = "$source $createTime"
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_reply -> {
                    val newsCommentBean: NewsCommentBean = adapter.data[position] as NewsCommentBean
                    //点击回复

                    ll_bottom.visibility = View.VISIBLE
                    KeyboardHelper.showKeyboard(et_content)

                    // The tag holds the comment being replied to. btSend reads it back as the
                    // reply target, and a successful send clears it.
                    et_content.tag = newsCommentBean
                    et_content.hint = "回复${newsCommentBean.nickName}"
                }

                R.id.ll_zan -> {
                    val newsCommentBean: NewsCommentBean = adapter.data[position] as NewsCommentBean
                    newsZan(view, newsCommentBean)
                }
            }

        }
        btSend.setOnClickListener {
            //发送评论
            if (!isLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
                return@setOnClickListener
            }
            val content = et_content.text.toString()
            if (content.isEmpty()) {
                return@setOnClickListener
            }
            // The tag is set only by tapping reply; without it the comment is on the news itself.
            val replyComment = et_content.tag as NewsCommentBean?
            btSend.isClickable = false
            // Sending is disabled before the request and enabled again in onSuccess or onError, so
            // further taps are ignored while a send is pending.
            publishComment(content, replyComment)
        }
        // Pull-to-refresh has no action, and both gestures start off. The first page's response
        // decides whether load-more is turned on.
        smartRefreshLayout.setOnRefreshListener { }
        smartRefreshLayout.setOnLoadMoreListener {
            // The page number goes up before the request; onError rolls it back when the request
            // fails, so the next try asks for the same page.
            page++
            loadCommentList()
        }
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)
        loadData()
    }

    //点赞
    fun newsZan(view: View, newsCommentBean: NewsCommentBean) {
        if (!isLogin()) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        // tag 不为空表示点赞请求尚未结束
        if (view.tag == null) {
            DBManager.getCurrentUser()?.run {
                // A non-null tag marks a like request in flight for this view, so taps during the
                // request do nothing until onComplete clears it.
                view.tag = 0
                // Toggles the like. An already liked comment (flag true) sends 0 to undo it,
                // otherwise 1 is sent. Example: flag false and zan 5 sends 1, and a status of 1
                // then gives flag true and zan 6.
                val zan = if (newsCommentBean.flag) 0 else 1
                request(
                    httpApi.newsZan(
                        userId,
                        token,
                        newsId,
                        newsCommentBean.commentId,
                        zan
                    ),
                    object : HttpObserver<BaseBean<Any>>() {
                        override fun onSuccess(t: BaseBean<Any>) {
                            t.msg.show()
                            // The server message is shown in every case, but the local count and
                            // flag change only on statusCode 1.
                            if (t.statusCode == 1) {
                                newsCommentBean.flag = zan == 1
                                if (zan == 1) {
                                    newsCommentBean.zan += 1
                                } else {
                                    newsCommentBean.zan -= 1
                                }
                                val itemPosition = adapter.getItemPosition(newsCommentBean)
                                if (itemPosition!=-1){
                                    // The +1 skips the header row. Example: data index 2 is
                                    // redrawn at adapter position 3.
                                    adapter.notifyItemChanged(itemPosition+1)
                                }
                            }
                        }

                        override fun onComplete() {
                            // Runs when the request finishes, whatever its result, so the view
                            // accepts the next like tap.
                            view.tag = null
                            super.onComplete()
                        }
                    })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //发表评论
    fun publishComment(message: String, newsCommentBean: NewsCommentBean?) {
        DBManager.getCurrentUser()?.run {
            // For a reply, the parent id is the replied comment's commentId and the type is 2. For
            // a comment on the news itself, it is newsId and the type is 1.
            request(
                httpApi.newsComment(
                    userId,
                    token,
                    newsId,
                    newsCommentBean?.commentId ?: newsId,
                    message,
                    if (newsCommentBean == null) 1 else 2
                ),
                object : HttpObserver<BaseBean<NewsCommentBean>>() {
                    override fun onSuccess(t: BaseBean<NewsCommentBean>) {
                        btSend.isClickable = true
                        t.msg.show()
                        if (t.statusCode == 1) {
                            val commentBean = t.data
                            // Uses the same itemType values as beingData: 0 for a top-level
                            // comment, 1 for a reply.
                            commentBean.itemType = if (newsCommentBean == null) 0 else 1
                            et_content.setText("")
                            et_content.tag = null
                            // Resets the input to its top-level state so the next send is not a
                            // reply.
                            et_content.hint = "写评论"
                            newsBean?.run {
                                // Only the count held in this screen's newsBean changes.
                                comment +=1
                            }
                            // A new top-level comment goes to data index 0, directly under the
                            // header.
                            if (newsCommentBean == null) adapter.addData(0, commentBean)
                            val itemPosition = adapter.getItemPosition(newsCommentBean)
                            // A reply is inserted directly after the comment it answers, ahead of
                            // that comment's older replies. Example: replying to the comment at
                            // index 3 puts the reply at index 4.
                            if (newsCommentBean != null && itemPosition!=-1){
                              adapter.addData(itemPosition+1,commentBean)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Re-enables sending after a failure so the user can try again.
                        btSend.isClickable = true
                        super.onError(e)
                    }
                })
        }
    }

    /**
     * Page numbers start at 1. loadData resets the page to 1, and load-more advances it.
     */
    var page = 1

    var newsId = 0
    /**
     * A user who is not logged in is sent to login and no list is requested.
     */
    override fun loadData() {
        if (!isLogin()) {
            jumpLogin()
            return
        }
        page= 1
        loadCommentList()
    }

    //获取评论
    fun loadCommentList() {

        val user = DBManager.getCurrentUser()
        user?.run {

            request(
                httpApi.newCommentList(
                    userId,
                    token,
                    newsId,
                    newsId,
                    page,
                    1
                ),
                object : HttpObserver<BaseBean<List<NewsCommentBean>>>() {
                    override fun onSuccess(t: BaseBean<List<NewsCommentBean>>) {
                        // Ends whichever indicator matches the request: refresh for page 1,
                        // load-more for later pages.
                        if (page == 1) {
                            smartRefreshLayout.finishRefresh()
                        } else {
                            smartRefreshLayout.finishLoadMore()
                        }
                        if (t.statusCode == 1) {

                            val newsCommentBeans = t.data

                            if (newsCommentBeans != null) {
                                // A page of at least 10 comments counts as full and turns
                                // load-more on. For example, 10 comments enables it and 7 disables
                                // it. A null list also disables it.
                                if (newsCommentBeans.size >= 10) {
                                    smartRefreshLayout.setEnableLoadMore(true)
                                } else {
                                    smartRefreshLayout.setEnableLoadMore(false)
                                }
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false)
                            }
                            //如果是第一页替换新数据
                            if (page==1){
                                // Page 1 replaces the whole list. Later pages are added to the end
                                // of what is already shown. A null list counts as no comments.
                                adapter.replaceData(beingData(newsCommentBeans ?: emptyList()))
                            }else{
                                // After a later page has loaded, pull-to-refresh stays off.
                                smartRefreshLayout.setEnableRefresh(false)
                                adapter.addData(beingData(newsCommentBeans ?: emptyList()))
                            }

                        }

                    }

                    override fun onError(e: Throwable) {
                        if (page == 1) {
                            smartRefreshLayout.finishRefresh()
                            // A failed first page turns pull-to-refresh on.
                            smartRefreshLayout.setEnableRefresh(true)
                        } else {
                            page--
                            smartRefreshLayout.finishLoadMore()
                        }
                        super.onError(e)
                    }
                })
        }

    }

    //解析评论数据
    fun beingData(data: List<NewsCommentBean>): List<NewsCommentBean> {

        // Flattens each top-level comment into its own row (itemType 0), followed by its
        // newsCommentList replies (itemType 1). Example: [A with replies a1 and a2, B with none]
        // becomes [A, a1, a2, B]. The itemType of the passed-in beans is changed in place.
        val list = ArrayList<NewsCommentBean>()
        data.forEach {
            it.itemType = 0
            list.add(it)
            it?.run {
                newsCommentList.forEach {
                    it.itemType = 1
                }
                list.addAll(newsCommentList)
            }
        }
        return list
    }

    /*****************软键盘自动隐藏**************** */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, and only when an EditText has focus.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                // 触摸点是否在EditText区域之内
                val l = intArrayOf(0, 0)
                v.getLocationInWindow(l)
                // Compares the touch point with the field's bounds in window coordinates. The
                // inequalities are strict, so a touch exactly on an edge counts as outside.
                onTouchEditText(ev.x > l[0] && ev.x < l[0] + v.getWidth() && ev.y > l[1] && ev.y < l[1] + v.getHeight())
            }
        }
        // The event is always passed on, so views still receive the touch after the keyboard
        // check.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 触摸点不在编辑框内时隐藏软键盘
     */
    private fun onTouchEditText(isTouchInEditText: Boolean) {
        if (!isTouchInEditText) {
            // The keyboard is hidden through et_content, whichever EditText holds focus.
            KeyboardHelper.hideKeyboard(et_content)
        }
    }

}
