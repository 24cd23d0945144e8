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
import kotlinx.android.synthetic.main.activity_beihou_gushi.*

/**
 * 背后故事: the stories of the type under MSG1 (1 from QianLiActivity, 2 from MingJiaActivity),
 * listed through littleMessage like ZiXuanActivity; a story opens in NewsInfoActivity.
 */
class BeihouGushiActivity : BaseActivity() {

    var type = 0
    // Page 1 replaces the list; a higher page appends to it.
    var page = 1
    lateinit var adapter: ZiXunListAdapter

    override fun layoutResId() = R.layout.activity_beihou_gushi

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = "背后故事"
        type = intent.getIntExtra(MSG1, 0)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ZiXunListAdapter()
        recyclerView.adapter = adapter
        smartRefreshLayout.setOnRefreshListener { loadData() }
        smartRefreshLayout.setOnLoadMoreListener {
            page++
            loadList()
        }
        smartRefreshLayout.setEnableLoadMore(false)
        adapter.setOnItemClickListener { adapter, view, position ->
            jumpNewsInfo(instance, (adapter.data[position] as LittleMessage).newsId)
        }
        loadData()
    }

    override fun loadData() {
        page = 1
        loadList()
    }

    fun loadList() {
        request(httpApi.littleMessage(type, page), object : HttpObserver<BaseBean<List<LittleMessage>>>() {
            override fun onSuccess(t: BaseBean<List<LittleMessage>>) {
                if (page == 1) smartRefreshLayout.finishRefresh() else smartRefreshLayout.finishLoadMore()
                if (t.statusCode != 1) {
                    show(t.msg)
                    return
                }
                // A page of fewer than 10 stories is taken as the last one.
                smartRefreshLayout.setEnableLoadMore((t.data?.size ?: 0) >= 10)
                t.data?.let { if (page == 1) adapter.replaceData(it) else adapter.addData(it) }
            }
        })
    }
}
