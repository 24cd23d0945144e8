/*
 * Shows a paged list of news items for the category given in the launching intent, with
 * pull-to-refresh and load-more. Opening and refreshing go through loadData, which resets to page
 * one, while load-more bumps the page first. loadZiXun then uses the current page to pick which
 * indicator to close and whether to replace or append rows.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.ZiXunListAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.LittleMessage
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpNewsInfo
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_zi_xuan.*

open class ZiXuanActivity : BaseActivity() {
    // Category sent with every request, read from the MSG1 extra and defaulting to 0.
    var type = 0
    // One-based page of the latest request; page 1 means rows are replaced rather than appended.
    var page = 1
    lateinit var adapter: ZiXunListAdapter
    override fun layoutResId(): Int {
        return R.layout.activity_zi_xuan
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.top_view).init()
        type = intent.getIntExtra(MSG1, 0)

        tv_title.text = "往期资讯"
        toolbar.setNavigationOnClickListener {
            finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ZiXunListAdapter()
        recyclerView.adapter = adapter
        smartRefreshLayout.setOnRefreshListener {
            loadData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            page++
            loadZiXun()
        }
        // Load-more stays off until a response suggests there may be another page.
        smartRefreshLayout.setEnableLoadMore(false)
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position]
            // The listener's adapter parameter does not carry the item type, so the row is cast
            // before newsId is read.
            bean as LittleMessage
            jumpNewsInfo(instance, bean.newsId)
        }
        loadData()
    }

    override fun loadData() {
        page = 1
        loadZiXun()
    }

    fun loadZiXun() {
        request(httpApi.littleMessage(type, page), object : HttpObserver<BaseBean<List<LittleMessage>>>() {
            override fun onSuccess(t: BaseBean<List<LittleMessage>>) {
                if (page == 1) {
                    smartRefreshLayout.finishRefresh()
                } else {
                    smartRefreshLayout.finishLoadMore()
                }
                if (t.statusCode == 1) {
                    // A page of 10 or more rows turns load-more on. A shorter or missing list,
                    // such as 7 rows, is treated as the last page and turns it off.
                    if ((t.data?.size ?: 0) >= 10) {
                        smartRefreshLayout.setEnableLoadMore(true)
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false)
                    }
                    t.data?.let {
                        if (page == 1) {
                            adapter.replaceData(it)
                        } else {
                            adapter.addData(it)
                        }
                    }
                } else {
                    // A status other than 1 shows the server message and stops paging, and the
                    // rows already shown stay as they are.
                    show(t.msg)
                    smartRefreshLayout.setEnableLoadMore(false)
                }
            }

            override fun onError(e: Throwable) {
                // Closes the indicator before the base error handling runs. A failed load-more
                // rolls the page back, so the next pull asks for the same page again.
                if (page == 1) {
                    smartRefreshLayout.finishRefresh()
                } else {
                    page--
                    smartRefreshLayout.finishLoadMore()
                }
                super.onError(e)
            }
        })
    }
}
