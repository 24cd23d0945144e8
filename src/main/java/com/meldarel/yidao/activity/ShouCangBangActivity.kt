/*
 * Shows a list of Recommend items fetched from httpApi.search, refreshed by pulling down. Tapping
 * a row opens the goods purchase screen for that item's auctionId. loadData resets page to 1 and
 * calls loadList. The loadList observer stops the refresh indicator, then either replaces the
 * adapter's data or shows the server's message. Load-more is turned off, so only the first page is
 * ever requested.
 */
package com.meldarel.yidao.activity

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.ShouCangBangAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.show

class ShouCangBangActivity : BaseActivity() {

    /**
     * This is set in initViewAndData before the click listener is registered and before the first
     * loadData call, both of which use it.
     */
    lateinit var adapter: ShouCangBangAdapter
    /**
     * This stays at 1, because loadData is the only writer and load-more is disabled.
     */
    var page = 1

    override fun layoutResId(): Int {
        return R.layout.activity_shou_cang_bang
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this)
        adapter = ShouCangBangAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).run {
            setOnRefreshListener { loadData() }
            // With load-more off, every refresh fetches page 1 again and replaces the whole list
            // rather than appending to it.
            setEnableLoadMore(false)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter.data[position].let { item ->
                item as Recommend
                // Opens the purchase screen with the tapped row's auctionId. The row is taken from
                // the adapter's current data at that position.
                jumpGoodsBuy(instance, item.auctionId)
            }
        }
        loadData()
    }

    override fun loadData() {
        // The page is reset before each request, so a pull-to-refresh always starts from the first
        // page.
        page = 1
        loadList()
    }

    fun loadList() {
        // Each call sends the current page with the same fixed other arguments, and success or
        // failure is reported through the observer below.
        request(httpApi.search(page, null, 4, null), object : HttpObserver<BaseBean<List<Recommend>>>() {
            override fun onSuccess(t: BaseBean<List<Recommend>>) {
                // The pull-to-refresh indicator ends with every answer, so the next pull works.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                // Only a statusCode of 1 counts as success. On success a null data field leaves
                // the list as it was. Any other code shows t.msg instead.
                if (t.statusCode == 1) {
                    t.data?.let { list ->
                        adapter.replaceData(list)
                    }
                } else {
                    show(t.msg)
                }
            }

            // Errors also stop the indicator, so a failed pull doesn't leave it spinning. The
            // error itself is then handled by HttpObserver's default handler.
            override fun onError(e: Throwable) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                super.onError(e)
            }
        })
    }
}
