/*
 * Shows a screen of auction items loaded by a single request. The title comes from the intent, and
 * the same title chooses the second argument of the dailyHome call. The response fills a banner
 * carousel from rotation and a vertical list from auctionSimples. It is also kept in dailyHome so
 * the banner's page listener can show a position counter. The tab row is built from a fixed label
 * list and only restyles tabs as the selection moves; choosing a tab does not reload data. Taps on
 * list items and on banner pages both open the purchase screen with the item's auctionId.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.QianYuanAdapter
import com.meldarel.yidao.adapter.TeMaiAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.DailyHome
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpHomeSearch
import com.meldarel.yidao.util.show
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.activity_te_mai.*

/**
 * 千元专区
 */
class TeMaiActivity : BaseActivity() {

    // Used only as labels: each one becomes a custom tab view, and the first is given the selected
    // look during setup.
    var tabList: List<String> = listOf("全部", "油画", "版画", "水彩", "水粉", "素描")
    // Set from the MSG1 extra in initViewAndData before loadData runs; loadData compares it
    // against a fixed text to choose the request argument.
    var title = ""
    // Stays null until a successful response arrives, so onPageSelected leaves the counter
    // unchanged before then.
    var dailyHome: DailyHome? = null
    // Must be assigned in initViewAndData before loadData's success callback calls replaceData on
    // it.
    lateinit var adapter: TeMaiAdapter

    override fun layoutResId() = R.layout.activity_te_mai

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarView(R.id.status_bar_view)
            .init()

        toolbar.setNavigationOnClickListener {
            finish()
        }

        // The !! throws if the launching intent has no MSG1 extra, so every caller must supply it.
        title = intent.getStringExtra(MSG1)!!
        tv_title.text = title

        search_view.setContent("搜索大师或作品关键词")

        initTabLayout()

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = TeMaiAdapter()
        recyclerView.adapter = adapter
        // The lambda's adapter parameter shadows the field, and its items are cast to Recommend,
        // so the list must hold only Recommend entries.
        adapter.setOnItemClickListener { adapter, _, position ->
            var data = adapter.data[position] as Recommend
            jumpGoodsBuy(this,data.auctionId)
        }

        search_view.setOnClickListener{
            jumpHomeSearch(getInstance())
        }

        nested_scroll_view.scrollBy(0, 0)

        // The banner is configured here, but its adapter and click listener are set only later, in
        // loadData's success callback.
        initBanner()
        loadData()
    }

    private fun initBanner() {
        banner.addBannerLifecycleObserver(this)
        banner.removeIndicator()
        banner.isAutoLoop(true)
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Shows a 1-based position over the rotation size; for example, position 0 with 5
                // rotation entries displays "1/5".
                var rotation = dailyHome?.rotation
                if (rotation != null) {
                    tv_num.text = "${position + 1}/${rotation.size}"
                }
            }
        })
    }

    override fun loadData() {
        // The first argument is always 1; the second is 1 when title equals the text "千元专区" and 2
        // for any other title.
        request(
            getHttpApi().dailyHome(1, if (title == "千元专区") 1 else 2),
            object : HttpObserver<BaseBean<DailyHome>>() {
                override fun onSuccess(t: BaseBean<DailyHome>) {
                    // Only statusCode 1 counts as success, and any other code just shows msg; a
                    // success with null data changes nothing.
                    if (t.statusCode == 1) {
                        var data = t.data
                        data?.apply {
                            // Stored before the banner adapter is set, so page changes can read
                            // the rotation size for the counter.
                            dailyHome = this
                            (banner as Banner<Recommend, QianYuanAdapter>).setAdapter(QianYuanAdapter(this.rotation))
                                .setOnBannerListener(object : OnBannerListener<Any> {
                                    override fun OnBannerClick(data: Any?, position: Int) {
                                        // Banner items come from rotation, and the cast assumes
                                        // each one is a Recommend.
                                        var entity = data as Recommend
                                        jumpGoodsBuy(getInstance(),entity.auctionId)
                                    }

                                })
                            // Replaces the whole list with auctionSimples on each successful load
                            // instead of appending.
                            adapter.replaceData(this.auctionSimples)
                        }


                    } else {
                        show(t.msg)
                    }
                }
            })

    }

    // Selected tabs get a visible indicator and white 17sp text; unselected tabs get an invisible
    // indicator and colorAritstTab 16sp text. All three styling blocks must stay in step.
    fun initTabLayout() {
        tabLayout?.apply {
            this.tabMode = TabLayout.MODE_SCROLLABLE
            tabList.forEach {
                val tab: TabLayout.Tab = this.newTab()
                tab.customView = getTabView(it)
                this.addTab(tab)
                // If getTabView gives no custom view, styling is skipped for that tab.
                val tabView = tab?.customView
                if (tabView != null) {
                    val tabTv =
                        tabView.findViewById<TextView>(R.id.tv_title)
                    val tabIv =
                        tabView.findViewById<ImageView>(R.id.iv_indicator)
                    tabIv.visibility = View.INVISIBLE
                    tabTv.setTextColor(ContextCompat.getColor(this@TeMaiActivity, R.color.colorAritstTab))
                    tabTv.textSize = 16f
                }

            }
            // The selection listener is attached only after this block, so the first tab's
            // selected look is applied here directly rather than through onTabSelected.
            val tab = this.getTabAt(0)
            val tabView = tab?.customView
            if (tabView != null) {
                val tabTv =
                    tabView.findViewById<TextView>(R.id.tv_title)
                val tabIv =
                    tabView.findViewById<ImageView>(R.id.iv_indicator)
                tabIv.visibility = View.VISIBLE
                tabTv.setTextColor(ContextCompat.getColor(this@TeMaiActivity, R.color.white))
                tabTv.textSize = 17f
            }

            this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Reselecting the current tab has no effect.
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val tabView = tab?.customView
                    if (tabView != null) {
                        val tabTv =
                            tabView.findViewById<TextView>(R.id.tv_title)
                        val tabIv =
                            tabView.findViewById<ImageView>(R.id.iv_indicator)
                        tabIv.visibility = View.INVISIBLE
                        tabTv.setTextColor(
                            ContextCompat.getColor(
                                this@TeMaiActivity,
                                R.color.colorAritstTab
                            )
                        )
                        tabTv.textSize = 16f
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val tabView = tab?.customView
                    if (tabView != null) {
                        val tabTv =
                            tabView.findViewById<TextView>(R.id.tv_title)
                        val tabIv =
                            tabView.findViewById<ImageView>(R.id.iv_indicator)
                        tabIv.visibility = View.VISIBLE
                        tabTv.setTextColor(ContextCompat.getColor(this@TeMaiActivity, R.color.white))
                        tabTv.textSize = 17f
                    }
                }

            })
        }
    }

}
