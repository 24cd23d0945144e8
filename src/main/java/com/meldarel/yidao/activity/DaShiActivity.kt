/*
 * Shows a master-artwork home screen: a title taken from the launching intent, a row of category
 * tabs, an auto-looping image banner and a vertical list. initViewAndData builds the views in a
 * fixed order and then calls loadData, which fetches masterpiecesHome and fills the banner with
 * rotation and the list with auctionSimples. Clicks on a list item or a banner slide both open the
 * goods purchase page for that item's auctionId, while the search view opens home search. The tabs
 * only change their own styling when selected; nothing here reloads data for a category.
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

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.DashiAdapter
import com.meldarel.yidao.adapter.RecommedImageAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.DaShiHome
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpHomeSearch
import com.meldarel.yidao.util.show
import com.meldarel.yidao.widght.SearchView
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

class DaShiActivity : BaseActivity() {

    /**
     * Assigned in initViewAndData before loadData, whose callback replaces its data.
     */
    lateinit var adapter: DashiAdapter

    override fun layoutResId(): Int {
        return R.layout.activity_da_shi
    }

    /**
     * Tab labels in display order; the first one is the tab selected at start.
     */
    var tabList: List<String> = listOf("全部","油画","版画","水彩","水粉","素描")

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // If the extra is absent this is null and the title shows as empty.
        val value = intent.getStringExtra(MSG1)
        findViewById<TextView>(R.id.tv_title).text = value
        findViewById<SearchView>(R.id.search_view).setContent("搜索大师或作品名称")
        initTabLayout()
        // Must run before loadData, because it assigns the lateinit banner that onSuccess uses;
        // otherwise the response would hit an UninitializedPropertyAccessException.
        initBanner()
        adapter = DashiAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The lambda's adapter parameter shadows the field. The cast means every item put in the
        // list (auctionSimples from loadData) must be a Recommend, or a click throws
        // ClassCastException.
        adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Recommend
            jumpGoodsBuy(this,bean.auctionId)
        })

        findViewById<SearchView>(R.id.search_view).setOnClickListener {
            jumpHomeSearch(getInstance())
        }

        loadData()
    }


    override fun loadData() {
        request(httpApi.masterpiecesHome(), object : HttpObserver<BaseBean<DaShiHome>>(){
            override fun onSuccess(t: BaseBean<DaShiHome>) {
                // Only statusCode 1 is treated as success; any other code shows the response's msg
                // and leaves the banner and list unchanged.
                if (t.statusCode == 1){
                    val data = t.data
                    // A new adapter is set on each successful load, so repeated loads replace the
                    // slides instead of adding to them.
                    banner.setAdapter(RecommedImageAdapter(data.rotation))
                    banner.start()

                    // The lambda's data parameter shadows the outer response data. It is the
                    // clicked banner item.
                    banner.setOnBannerListener(OnBannerListener<Recommend> { data, position ->
                        jumpGoodsBuy(getInstance(),data.auctionId)
                    })
                    // replaceData swaps the whole list rather than appending.
                    adapter.replaceData(data.auctionSimples)
                }else{
                    show(t.msg)
                }
            }

        })
    }

    /**
     * Set only in initBanner; loadData and onDestroy both read it, so initBanner has to run first.
     */
    lateinit var banner: Banner<Recommend, RecommedImageAdapter>



    fun initBanner() {

        banner   = findViewById(R.id.banner)
        banner.setIndicator(RectangleIndicator(this))

        // The selected indicator is 12dp wide with 4dp gaps; the radius of 2 is passed
        // unconverted.
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        banner.setIndicatorRadius(2)

        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)

        // The Margins order is left, top, right, bottom, so the indicator sits 19dp above the
        // banner's bottom edge.
        banner.setIndicatorMargins(IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(19f)))
        banner.isAutoLoop(true)
    }


    override fun onDestroy() {
        super.onDestroy()

        // Hands the activity to the banner's own teardown so the auto-loop set in initBanner ends
        // with the screen.
        banner.onDestroy(this)
    }


    /**
     * Unlike CouponsActivity, there is no ViewPager here; the tabs are created one by one from
     * tabList.
     */
    fun initTabLayout() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout) ?: return

        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

        for (item in tabList){
            val tab = tabLayout.newTab()
            // The custom view is set before addTab, so it exists when the first added tab is
            // auto-selected.
            tab.customView = getTabView(item)
            tabLayout.addTab(tab)

            // Every tab starts in the unselected style: hidden indicator, colorAritstTab and 16sp.
            tab.customView?.let {
                val textView = it.findViewById<TextView>(R.id.tv_title)
                val indicator = it.findViewById<ImageView>(R.id.iv_indicator)
                indicator.visibility = View.INVISIBLE
                textView.setTextColor(ContextCompat.getColor(this,R.color.colorAritstTab))
                textView.textSize = 16f
            }

        }



        // Tab 0 was already selected during addTab, before the listener existed, so it gets the
        // selected style here: visible indicator, white and 17sp.
        tabLayout.getTabAt(0)?.customView?.let {
            val textView = it.findViewById<TextView>(R.id.tv_title)
            val indicator = it.findViewById<ImageView>(R.id.iv_indicator)
            indicator.visibility = View.VISIBLE
            textView.setTextColor(ContextCompat.getColor(this,R.color.white))
            textView.textSize = 17f
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {

                tab?.customView?.let { it ->
                    val textView = it.findViewById<TextView>(R.id.tv_title)
                    val indicator = it.findViewById<ImageView>(R.id.iv_indicator)
                    indicator.visibility = View.VISIBLE
                    textView.setTextColor(ContextCompat.getColor(this@DaShiActivity,R.color.white))
                    textView.textSize = 17f
                }
            }

            // These values match the creation loop, so a deselected tab looks the same as one that
            // was never selected; change both places together.
            override fun onTabUnselected(tab: TabLayout.Tab?) {

                tab?.customView?.let { it ->
                    val textView = it.findViewById<TextView>(R.id.tv_title)
                    val indicator = it.findViewById<ImageView>(R.id.iv_indicator)
                    indicator.visibility = View.INVISIBLE
                    textView.setTextColor(ContextCompat.getColor(this@DaShiActivity,R.color.colorAritstTab))
                    textView.textSize = 16f
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

    }


}
