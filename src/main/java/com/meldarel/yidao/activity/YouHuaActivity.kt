/*
 * Shows a two-column grid of auctions fetched for the first- and second-level categories passed in
 * the launching intent, with a drop-down popup for choosing the sort order. initViewAndData reads
 * the intent extras before its first loadData call, and loadData always requests with the current
 * category, page and sort fields. Picking a popup row stores the row index in sort and reloads, so
 * the grid is refetched and replaced. The showZongHe flag, the arrow icon and the popup's dismiss
 * listener stay in step so that each tap on the header opens a fresh popup.
 */
package com.meldarel.yidao.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.AuctionAdapter
import com.meldarel.yidao.adapter.ZongHeAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.bean.ZongHeBean
import com.meldarel.yidao.decoration.LinearItemDecoration
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.DisplayUtils
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import com.meldarel.yidao.util.MSG3
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpHomeSearch
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_you_hua.*

class YouHuaActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_you_hua
    }

    lateinit var adapter: AuctionAdapter

    var itemizeFirst = 0//一级分类
    var itemizeSecond = 0//二级分类
    // True while the sort popup is open; the popup's dismiss listener resets it to false.
    var showZongHe = false
    // Index of the chosen row in zongHeList, sent as the sort argument of the auctions request.
    var sort = 0
    var page = 1
    var typeOne: Int? = 0
    // The row order gives the sort codes: the first row maps to 0 and the last to 3, and only the
    // first row starts selected.
    var zongHeList = listOf(
        ZongHeBean("综合", true),
        ZongHeBean("围观人数"), ZongHeBean("价格降序"), ZongHeBean("价格升序")
    )

    override fun initViewAndData(savedInstanceState: Bundle?) {
        itemizeFirst = intent.getIntExtra(MSG1, 0)
        itemizeSecond = intent.getIntExtra(MSG2, 0)
        typeOne = intent.getIntExtra(MSG3, 0)
        ImmersionBar.with(this).statusBarView(R.id.placeHolderView).init()
        iv_back.setOnClickListener { finish() }

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        adapter = AuctionAdapter()
        recyclerView.adapter = adapter

        // The popup opens only on the tap that turns the flag on; closing it resets the flag
        // through its dismiss listener.
        ll_zonghe.setOnClickListener {
            showZongHe = !showZongHe
            if (showZongHe) iv_zonghe.setImageResource(R.mipmap.ic_up)
            else iv_zonghe.setImageResource(R.mipmap.ic_zonghedown)
            if (showZongHe) showZongHe(ll_zonghe)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Recommend
            jumpGoodsBuy(this@YouHuaActivity, bean.auctionId)
        }
        rl_search.setOnClickListener {
            jumpHomeSearch(getInstance())
        }
        loadData()
    }

    // A statusCode of 1 replaces the whole grid with the returned list; any other code only shows
    // the message.
    override fun loadData() {
        request(getHttpApi().auctions(itemizeFirst, itemizeSecond, page, null, sort), object : HttpObserver<BaseBean<List<Recommend>>>() {
            override fun onSuccess(t: BaseBean<List<Recommend>>) {
                if (t.statusCode == 1) adapter.replaceData(t.data)
                else show(t.msg)
            }
        })
    }


    fun showZongHe(anchor: View) {
        val view = LayoutInflater.from(this).inflate(R.layout.popup_zong_he, null)
        val popupWindow = PopupWindow(this)
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = true
        popupWindow.contentView = view
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val rvZongHe = view.findViewById<RecyclerView>(R.id.rv_zonghe)
        rvZongHe.layoutManager = LinearLayoutManager(this)
        rvZongHe.addItemDecoration(LinearItemDecoration(this, DisplayUtils.dip2px(this, 1f), R.color.color2E, 0))
        val zongHeAdapter = ZongHeAdapter()
        rvZongHe.adapter = zongHeAdapter
        // Choosing the third row, for example, sets sort to 2, moves the select flag onto that
        // bean and reloads the grid.
        zongHeAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = zongHeList[position]
            tv_zonghe.text = bean.title

            // The select flags live on the beans of the zongHeList field, so the last choice is
            // still marked when the popup is built again.
            for (zongHe in zongHeList) {
                zongHe.select = false
            }
            bean.select = true
            sort = position
            loadData()
            // adapter here is the popup list's own adapter, so this redraws the select marks
            // rather than the auction grid.
            adapter.notifyDataSetChanged()
            popupWindow.dismiss()
        }
        zongHeAdapter.replaceData(zongHeList)
        popupWindow.showAsDropDown(anchor)
        // Runs on any dismissal, whether from a row choice or an outside touch, so the arrow icon
        // always returns to the down state.
        popupWindow.setOnDismissListener {
            showZongHe = false
            iv_zonghe.setImageResource(R.mipmap.ic_zonghedown)
        }
    }


}
