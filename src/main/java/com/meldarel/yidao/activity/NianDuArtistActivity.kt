/*
 * Requests the first page of one annual ranking and puts its rows into an ArtistRankAdapter.
 * Nothing asks for later pages, so the list holds only what that one answer carries.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.ArtistRankAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.AnnualBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_nian_du_artist.*

/**
 * 年度艺术家: the annual artist ranking whose annual type comes under MSG1 (1, the collection
 * ranking, from MingJiaActivity), shown like ArtistRankActivity: first page only.
 */
class NianDuArtistActivity : BaseActivity() {

    // Created in initViewAndData before loadData, which writes into it.
    lateinit var adapter: ArtistRankAdapter

    override fun layoutResId() = R.layout.activity_nian_du_artist

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = "年度艺术家"
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ArtistRankAdapter()
        recyclerView.adapter = adapter
        loadData()
    }

    override fun loadData() {
        // A missing extra falls back to type 1, and the page argument is fixed at 1.
        request(httpApi.annual(intent.getIntExtra(MSG1, 1), 1), object : HttpObserver<BaseBean<List<AnnualBean>>>() {
            override fun onSuccess(t: BaseBean<List<AnnualBean>>) {
                if (t.statusCode == 1) {
                    // Null data leaves the list as it was, and a failed status only shows the
                    // server's message.
                    t.data?.let { adapter.replaceData(it) }
                } else {
                    show(t.msg)
                }
            }
        })
    }
}
