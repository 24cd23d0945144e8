/*
 * Builds the auction mall screen: a two-column grid list whose adapter gets a header holding a
 * five-column icon grid. initViewAndData creates the list adapter first, then initHeadView
 * inflates the header, fills its icon grid from createIconData and attaches it to that adapter.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.AuctionMallAdapter
import com.meldarel.yidao.adapter.HomeIconAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.IconBean

/**
 * 竞拍商城
 * */
class AuctionMallActivity : BaseActivity() {

    override fun layoutResId(): Int {
        return R.layout.activity_auction_mall
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        //初始化列表
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        // adapter is lateinit, so it must be assigned here before initHeadView runs, or reading it
        // there throws.
        adapter = AuctionMallAdapter().also {
            findViewById<RecyclerView>(R.id.recyclerView).adapter = it
        }
        initHeadView()
    }

    lateinit var adapter: AuctionMallAdapter

    private fun initHeadView() {
        // Inflated with a null parent, so the header's root layout params from XML are not applied
        // by inflate.
        val headerView =
            LayoutInflater.from(this).inflate(R.layout.item_auction_mall_header, null)
        headerView.findViewById<RecyclerView>(R.id.rv_icon).let {
            // Five columns match the five icons from createIconData, so they fill exactly one row.
            it.layoutManager = GridLayoutManager(this, 5)
            val iconAdapter = HomeIconAdapter()
            it.adapter = iconAdapter
            iconAdapter.replaceData(createIconData())
        }
        adapter.addHeaderView(headerView)
    }

    /**
     * Returns five fixed categories in display order, each pairing a label with its mipmap icon.
     */
    fun createIconData(): List<IconBean> {
        val result = mutableListOf<IconBean>()
        //油画
        result.add(IconBean("油画", R.mipmap.ic_youhua))
        //工笔
        result.add(IconBean("工笔", R.mipmap.ic_gongbi))
        //写意
        result.add(IconBean("写意", R.mipmap.ic_xieyi))
        //人物
        result.add(IconBean("人物", R.mipmap.ic_renwu))
        //风景
        result.add(IconBean("风景", R.mipmap.ic_fengjing))
        return result
    }
}
