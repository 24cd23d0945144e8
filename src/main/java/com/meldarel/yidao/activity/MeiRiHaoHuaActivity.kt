/*
 * Shows a list of Recommend items fetched from the server for one category, with a row of tabs to
 * switch between categories. initViewAndData sets up the status bar, the back button and the
 * title, builds the tabs and the list adapter, wires search and item clicks, and then calls
 * loadData for the first category. The itemize field is the shared state: onTabSelected sets it,
 * clears the list and calls loadData again, which sends it to days and replaces the list with the
 * result. Tapping an item opens the buy screen for that item's auctionId.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.MeiRiHaoHuaAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpHomeSearch
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_mei_ri_hao_hua.*

class MeiRiHaoHuaActivity : BaseActivity() {

    // Each label's index is its tab position, and onTabSelected maps that position to a category
    // id, so adding or reordering labels means updating that when block too.
    var tabList=listOf<String>("全部","油画","版画","水彩","水粉","素描")
    lateinit var adapter: MeiRiHaoHuaAdapter

    // Category id passed to days by loadData; 0 matches the first tab, which is selected when the
    // screen opens.
    var itemize=0
    override fun layoutResId(): Int =  R.layout.activity_mei_ri_hao_hua

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarView(R.id.top_view)
            .init()
        toolbar.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        var title=intent.getStringExtra(MSG1)
        tv_title.setText(title)

        // The tabs are built before adapter is assigned, which is fine because the selection
        // listener only fires later on user taps.
        initTabLayout()
        adapter= MeiRiHaoHuaAdapter()
        recyclerView.layoutManager= LinearLayoutManager(this)
        recyclerView.adapter=adapter

        search_view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                jumpHomeSearch(getInstance())
            }
        })

        // First load uses itemize 0, the value for tab 0.
        loadData()
        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // position indexes the adapter's current list, which loadData fills only with
                // Recommend objects.
                var bean= adapter.data[position] as Recommend
                jumpGoodsBuy(this@MeiRiHaoHuaActivity,bean.auctionId)
            }

        })
    }

    override fun loadData() {
        // A statusCode of 1 replaces the whole list with the response; any other code shows the
        // server message and leaves the list as it was.
        request(getHttpApi().days(itemize,1),object :HttpObserver<BaseBean<List<Recommend>>>(){
            override fun onSuccess(t: BaseBean<List<Recommend>>) {

                if(t.statusCode==1){
                   adapter.replaceData(t.data!!)
                }else{
                    show(t.msg)
                }
            }

        })
    }

    fun initTabLayout() {
        if (tabLayout != null) {
            tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE

            for (item in tabList) {
                var tab = tabLayout!!.newTab()

                tab.customView = getTabView(item)

                tabLayout!!.addTab(tab)

                // Every tab starts in the unselected look: hidden indicator, colorAritstTab text
                // and 16sp text.
                tab?.customView?.apply {
                    var tvTitle = this.findViewById<TextView>(R.id.tv_title)
                    var indicator = this.findViewById<ImageView>(R.id.iv_indicator)


                    indicator.visibility = View.INVISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this@MeiRiHaoHuaActivity, R.color.colorAritstTab))
                    tvTitle.textSize = 16f
                }

            }

            // TabLayout selects the first tab added, but the listener below is registered after
            // that, so no callback runs for it; tab 0 is therefore styled as selected here by
            // hand.
            tabLayout!!.getTabAt(0)?.apply {
                this.customView?.apply {
                    var tvTitle = this.findViewById<TextView>(R.id.tv_title)
                    var indicator = this.findViewById<ImageView>(R.id.iv_indicator)
                    indicator.visibility = View.VISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this@MeiRiHaoHuaActivity, R.color.white))
                    tvTitle.textSize = 17f
                }
            }


            // The unselected and selected styles set here must match the ones set during
            // construction above, or tabs will look different before and after the first switch.
            tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply {
                        var tvTitle = this.findViewById<TextView>(R.id.tv_title)
                        var indicator = this.findViewById<ImageView>(R.id.iv_indicator)
                        indicator.visibility = View.INVISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(this@MeiRiHaoHuaActivity, R.color.colorAritstTab))
                        tvTitle.textSize = 16f
                    }

                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply {
                        var tvTitle = this.findViewById<TextView>(R.id.tv_title)
                        var indicator = this.findViewById<ImageView>(R.id.iv_indicator)
                        indicator.visibility = View.VISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(this@MeiRiHaoHuaActivity, R.color.white))
                        tvTitle.textSize = 17f
                        // map the tab position to the category id sent to the server
                        when(tab!!.position){
                            0->{
                                itemize=0
                            }
                            1->{
                                itemize=1
                            }
                            2->{
                                itemize=15
                            }
                            3->{
                                itemize=21
                            }
                            4->{
                                itemize=40
                            }
                            5->{
                                itemize=41
                            }
                        }
                        // The old category's items are cleared right away so they are not shown
                        // while the new request is pending; if that request returns an error code,
                        // the list stays empty.
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                        loadData()
                    }

                }
            })
        }
    }

}
