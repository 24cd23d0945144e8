/*
 * Fetches one news item by the id in the intent and shows it as a list: a header view carries its
 * title and source, and the adapter's rows are its content blocks. The header is attached before
 * the request, so it is at the top from the first layout and loadData only has to fill it in.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.NewsInfoAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.NewsBean
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpNewsComment
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_news_info.*

/**
 * One news item (newsId under MSG1): title, source and content blocks, and 评论 to its comments.
 * It changes nothing, so it never sets RESULT_OK.
 */
class NewsInfoActivity : BaseActivity() {

    lateinit var adapter: NewsInfoAdapter
    lateinit var headView: View

    override fun layoutResId() = R.layout.activity_news_info

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = "资讯详情"
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = NewsInfoAdapter()
        recyclerView.adapter = adapter
        // Inflated without a parent, so the layout attributes on the header's root element are not
        // applied here.
        headView = LayoutInflater.from(this).inflate(R.layout.item_news_info_header, null)
        adapter.setHeaderView(headView)
        loadData()
    }

    override fun loadData() {
        // A missing extra gives newsId 0, which is still sent.
        request(httpApi.newsInfo(intent.getIntExtra(MSG1, 0)), object : HttpObserver<BaseBean<NewsBean>>() {
            override fun onSuccess(t: BaseBean<NewsBean>) {
                if (t.statusCode != 1) {
                    show(t.msg)
                    return
                }
                val news = t.data
                // Looked up through headView because the synthetic tv_title is the toolbar title
                // set to 资讯详情, not the header's view.
                headView.findViewById<TextView>(R.id.tv_title).text = news.title
                headView.findViewById<TextView>(R.id.tv_desc).text = news.source
                // A null content list leaves only the header on screen.
                news.newsContents?.let { adapter.replaceData(it) }
                // Wired only now, because the comment screen needs the loaded bean.
                tv_comment.setOnClickListener { jumpNewsComment(instance, news, 1) }
            }
        })
    }
}
