/*
 * Shows an annual ranking list. The intent extra picks one of two ranking types and its header
 * image, and loadData fetches that type's first page into a vertical list, replacing whatever was
 * shown.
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
import kotlinx.android.synthetic.main.activity_artist_rank.*

class ArtistRankActivity : BaseActivity() {

    // Ranking type sent to the request: 1 when the extra is 0 or absent, and 2 for any other
    // value.
    var typeValue = 1
    // Page number sent with the request. It starts at 1 and stays 1 within this class.
    var page = 1
    lateinit var adapter: ArtistRankAdapter

    override fun layoutResId() = R.layout.activity_artist_rank

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val type = intent.getIntExtra(MSG1, 0)
        if (type == 0) {
            typeValue = 1
            image.setImageResource(R.mipmap.ic_niandushoucang)
        } else {
            typeValue = 2
            image.setImageResource(R.mipmap.ic_nianduchengjiao)
        }
        recyclerView.layoutManager= LinearLayoutManager(this)
        adapter= ArtistRankAdapter()
        recyclerView.adapter=adapter
        loadData()
    }

    override fun loadData() {
        request(getHttpApi().annual(typeValue, page), object : HttpObserver<BaseBean<List<AnnualBean>>>() {
            override fun onSuccess(t: BaseBean<List<AnnualBean>>) {
                // A non-1 status code shows msg. Null data on a success leaves the list untouched.
                if (t.statusCode == 1) {
                    t.data?.let {
                        adapter.replaceData(it)
                    }
                }else{
                    show(t.msg)
                }
            }
        })
    }
}
