/*
 * Shows a screen with a title taken from the launching intent, a search entry, a row of category
 * tabs, an auto-looping image banner and a vertical list, with the banner and list filled by one
 * request. initViewAndData builds the views and the list adapter first, then calls loadData, whose
 * success callback feeds the response's rotation items to the banner and its characters to the
 * adapter. Tapping a banner item opens the purchase screen for that item's auctionId. Choosing a
 * tab only switches the tabs between a selected and an unselected look.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.RecommedImageAdapter
import com.meldarel.yidao.adapter.XinRenAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.bean.WanYuanBean
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpHomeSearch
import com.meldarel.yidao.widght.SearchView
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.activity_xin_ren.*

/**
 * 新人艺术家
 */
class XinRenActivity : BaseActivity() {
    // Created in initViewAndData before loadData runs, so the response callback always finds it
    // ready to take new data.
    lateinit var adapter: XinRenAdapter
    // The order here is the tab order, and the first entry is the tab that starts out styled as
    // selected.
    var tabList = listOf("全部","油画", "版画", "水彩", "水粉", "素描")
    override fun layoutResId(): Int {
        return R.layout.activity_xin_ren
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        toolbar.setNavigationOnClickListener{ finish()}
        // Reads the MSG1 string extra, which is null if the caller did not set it.
        tv_title.text = intent.getStringExtra(MSG1)
        search_view.setContent("搜索新驻艺术家")
        initTabLayout()
        initBanner()
        adapter = XinRenAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The search view works as a button that opens the search screen; nothing is typed on this
        // screen.
        search_view.setOnClickListener { jumpHomeSearch(getInstance()) }
        // Must come after initBanner and the adapter setup, since the success callback uses both
        // lateinit fields.
        loadData()
    }

    // Assigned in initBanner; any read before that, including in onDestroy, throws
    // UninitializedPropertyAccessException.
    lateinit var banner: Banner<Recommend,RecommedImageAdapter>
    override fun loadData() {
        request(getHttpApi().newPeopleHome(),object : HttpObserver<BaseBean<WanYuanBean>>(){
            override fun onSuccess(t: BaseBean<WanYuanBean>) {
                // Only statusCode 1 with non-null data updates the screen; any other code or null
                // data leaves the banner and list as they were, with no message.
                if (t.statusCode==1){
                    t.data?.let{
                        // A new adapter is built for each response, so a reload replaces all
                        // banner images.
                        banner.setAdapter(RecommedImageAdapter(it.rotation))
                        banner.setOnBannerListener{data,position->
                            val bean = data as Recommend
                            jumpGoodsBuy(getInstance(),bean.auctionId)
                        }
                        adapter.replaceData(it.characters)
                    }
                }
            }
        })
    }

    fun initBanner() {
        banner = findViewById(R.id.banner)
        banner.setIndicator(RectangleIndicator(this))
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        // Passed without dp2px, unlike the width and spacing above.
        banner.setIndicatorRadius(2)
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        // Margins are given as left, top, right and bottom: the library's default margin on the
        // right and 19dp at the bottom.
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                0,
                0,
                BannerConfig.INDICATOR_MARGIN,
                BannerUtils.dp2px(19f)
            )
        )
        banner.isAutoLoop(true)

    }

    override fun onDestroy() {
        super.onDestroy()
        banner.onDestroy(this)
    }

    fun initTabLayout() {
        // The ?.let skips all tab setup if tabLayout is null.
        tabLayout?.let{
            it.tabMode = TabLayout.MODE_SCROLLABLE
            tabList.forEach{title->
                val tab = it.newTab()
                // The custom view is set before the styling below, and the findViewById calls
                // inside apply search this tab view, not the activity's tv_title.
                tab.customView = getTabView(title)
                it.addTab(tab)
                tab?.customView?.apply{
                    val tvTitle = findViewById<TextView>(R.id.tv_title)
                    val ivIndicator = findViewById<ImageView>(R.id.iv_indicator)
                    ivIndicator.visibility = View.INVISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this@XinRenActivity,R.color.colorAritstTab))
                    tvTitle.textSize = 16f
                }
            }
            // TabLayout selects the first added tab by itself before the listener below exists, so
            // the selected look is applied to tab 0 by hand.
            it.getTabAt(0)?.customView?.apply{
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                val ivIndicator = findViewById<ImageView>(R.id.iv_indicator)
                ivIndicator.visibility = View.VISIBLE
                tvTitle.setTextColor(ContextCompat.getColor(this@XinRenActivity,R.color.white))
                tvTitle.textSize = 17f
            }
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                // Left empty because a reselected tab already has its selected look.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                // Gives the tab the same unselected look as the setup loop: indicator hidden,
                // colorAritstTab text at 16sp.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply{
                        val tvTitle = findViewById<TextView>(R.id.tv_title)
                        val ivIndicator = findViewById<ImageView>(R.id.iv_indicator)
                        ivIndicator.visibility = View.INVISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(this@XinRenActivity,R.color.colorAritstTab))
                        tvTitle.textSize = 16f
                    }
                }

                // Gives the tab the same selected look as tab 0 at start: indicator shown, white
                // text at 17sp.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply{
                        val tvTitle = findViewById<TextView>(R.id.tv_title)
                        val ivIndicator = findViewById<ImageView>(R.id.iv_indicator)
                        ivIndicator.visibility = View.VISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(this@XinRenActivity,R.color.white))
                        tvTitle.textSize = 17f
                    }
                }
            })

        }
    }

}
