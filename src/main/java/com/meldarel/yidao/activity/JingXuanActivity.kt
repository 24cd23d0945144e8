/*
 * Shows a paged list of ArtistBean items fetched with the type and plate taken from the launching
 * intent. It supports pull-to-refresh and load-more, both sharing the page field. loadData resets
 * page to 1, while load-more increments it; both then call loadPlate, whose callbacks read page to
 * pick which indicator to stop and whether to replace or append. Load-more stays off until a
 * response holds at least 10 items, and a failed request rolls page back. Tapping a row opens
 * jumpGoodsBuy with the row's auctionId.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.JingXuanAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.ArtistBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_jing_xuan.*

class JingXuanActivity : BaseActivity() {
    var plate = 0 //版块，1为上新精选，2为关注精选
    var type = 0
    var page = 1
    override fun layoutResId(): Int {
        return R.layout.activity_jing_xuan
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        toolbar.setNavigationOnClickListener { finish() }
        // Both extras default to 1, so a missing plate shows the first background; any plate other
        // than 1 or 2 leaves the image unchanged.
        type = intent.getIntExtra(MSG1, 1)
        plate = intent.getIntExtra(MSG2, 1)
        if (plate == 1) image.setImageResource(R.mipmap.bg_shangxin_jingxuan) else if (plate == 2) image.setImageResource(
            R.mipmap.bg_guanzhu_jingxuan
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Set before the first loadData so the lateinit field exists when responses arrive.
        adapter = JingXuanAdapter()
        recyclerView.adapter = adapter
        loadData()
        smartRefreshLayout.run {
            setOnRefreshListener { loadData() }
            setOnLoadMoreListener {
                // Incremented before the request; onError undoes it, so a failed page 3 leaves
                // page at 2 and the next load-more retries page 3.
                page += 1
                loadPlate()
            }
            setEnableLoadMore(false)
        }
        // Offset 0 means the app bar is fully expanded; pull-to-refresh is allowed only then.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset == 0) smartRefreshLayout.setEnableRefresh(true) else
                smartRefreshLayout.setEnableRefresh(false)
        })
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as ArtistBean
            jumpGoodsBuy(getInstance(), bean.auctionId)

        }

    }

    lateinit var adapter: JingXuanAdapter
    // With page 1, onSuccess replaces the adapter data and stops the refresh indicator.
    override fun loadData() {
        page = 1
        loadPlate()

    }

    fun loadPlate() {
        request(
            getHttpApi().plate(type, plate, page),
            object : HttpObserver<BaseBean<List<ArtistBean>>>() {
                override fun onSuccess(t: BaseBean<List<ArtistBean>>) {
                    if (page == 1) smartRefreshLayout.finishRefresh() else smartRefreshLayout.finishLoadMore()
                    t.data?.run {
                        // A page of 10 or more items keeps load-more on; a shorter page, e.g. 7,
                        // turns it off. Null data leaves the setting unchanged.
                        if (this.size >= 10) smartRefreshLayout.setEnableLoadMore(true) else
                            smartRefreshLayout.setEnableLoadMore(false)
                    }
                    // On any other statusCode the message is shown and the list is left as is,
                    // though the indicator was already stopped.
                    if (t.statusCode == 1) {
                        if (page == 1) adapter.replaceData(t.data) else adapter.addData(t.data)
                    } else show(t.msg)

                }

                override fun onError(e: Throwable) {
                    if (page == 1) smartRefreshLayout.finishRefresh() else smartRefreshLayout.finishLoadMore()
                    if (page != 1) page -= 1
                    super.onError(e)
                }
            }
        )

    }


}
