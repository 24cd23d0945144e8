/*
 * Shows a home screen with a banner carousel, a category tab strip and a two-column grid of
 * auction items. initViewAndData builds the tabs, grid, click handlers and the header fade, then
 * calls initBanner and loadData. loadData fills the banner, the grid and two entry images from one
 * response, and stores that response in potentialHome for the banner's page listener. Selecting a
 * tab sets itemFist, clears the grid and calls loadQili, which fetches auctions for that value.
 * page decides whether a result replaces or extends the grid and which refresh indicator is
 * closed.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.QianLiAdapter
import com.meldarel.yidao.adapter.RecommedImageAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.PotentialHome
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.ZLog
import com.meldarel.yidao.util.jumpBeihouGushi
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpHomeSearch
import com.meldarel.yidao.util.jumpShouCangBang
import com.meldarel.yidao.util.show
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.activity_qian_li.*

class QianLiActivity : BaseActivity() {
    // Filled first by loadData with auctionSimples, then replaced by loadQili results after each
    // tab selection.
    lateinit var adapater: QianLiAdapter
    // Sent as the first argument of auctions; set from the selected tab position in initTabLayout
    // and 0 for the first tab.
    var itemFist = 0
    // Stays null until loadData succeeds, so banner page changes before then update nothing.
    var potentialHome: PotentialHome? = null

    var tabList = listOf("全部", "油画", "版画", "水彩", "水粉", "素描")

    // With 1, loadQili replaces the grid and finishes refresh; with any other value it appends and
    // finishes load-more.
    var page = 1

    override fun layoutResId(): Int {
        return R.layout.activity_qian_li
    }

    // Configures an auto-looping banner with no indicator, so the name, price and stats views
    // below it act as the caption of the current slide.
    private fun initBanner() {
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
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
                potentialHome?.rotation?.let {
                    // position indexes rotation directly, the same list handed to
                    // RecommedImageAdapter in loadData.
                    val recommed = it[position]

                    tv_goods_name.text = recommed.name
                    // A price of "1200" is shown as "¥1200" with the ¥ drawn at 60% of the text
                    // size.
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append("¥", RelativeSizeSpan(0.6f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.append(recommed.price)
                    tv_price.text = spannableStringBuilder
                    tv_weiguan.text = "上新时间"+recommed.createTime+"天丨收藏数"+recommed.collect
                }
            }

        })

        // A pull-to-refresh restarts at page 1 for the current itemFist.
        smartRefreshLayout.setOnRefreshListener {
            page = 1
            loadQili()
        }
        smartRefreshLayout.setOnLoadMoreListener {

        }
        // Both gestures are switched off after their listeners are set.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)

        search_view.setOnClickListener {
            jumpHomeSearch(this)
        }
    }

    // Runs once on creation; loadData is called last so every view, adapter and listener exists
    // before a response arrives.
    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.v_status).init() //初始化

        initTabLayout()
        // Two columns per row.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        iv_back.setOnClickListener { finish() }

        adapater = QianLiAdapter()
        recyclerView.adapter = adapater
        ll_shoucang.setOnClickListener {
            jumpShouCangBang(getInstance())
        }

        ll_chengjiao.setOnClickListener {
            jumpBeihouGushi(getInstance(), 1)
        }

        adapater.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Items are cast to Recommend, and their auctionId opens the purchase screen.
                val recommed = adapter.data[position] as Recommend
                jumpGoodsBuy(getInstance(), recommed.auctionId)
            }

        })


        // The header background and status-bar view start transparent and fade in as the app bar
        // collapses.
        v_bg.alpha = 0f
        v_status.alpha = 0f
        // Offset magnitude at which the header is fully opaque.
        val height = 257
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            ZLog.d(TAG,"p1==" +verticalOffset+"==+height=="+height)
            if (verticalOffset == 0) {
                v_bg.alpha = 0f
                v_status.alpha = 0f
            } else {
                // verticalOffset is 0 or negative; -128 gives 128/257 ≈ 0.5 alpha, and -300 gives
                // about 1.17, clamped to 1 below.
                var value = Math.abs(verticalOffset).toFloat() / height
                if (value > 1) {
                    value = 1f
                } else if (value < 0) {
                    value = 0f
                }
                v_bg.alpha = value
                v_status.alpha = value

            }
        })

        initBanner()
        loadData()
    }

    override fun loadData() {
        // A statusCode of 1 is treated as success; any other code shows msg instead of touching
        // the views.
        request(httpApi.potentialHome(), object : HttpObserver<BaseBean<PotentialHome>>() {
            override fun onSuccess(t: BaseBean<PotentialHome>) {
                if (t.statusCode == 1) {
                    t.data?.let {
                        potentialHome = it
                        // The grid starts with auctionSimples until a tab selection replaces it.
                        adapater.replaceData(it.auctionSimples)

                        //轮播图数据
                        (banner as Banner<Recommend, RecommedImageAdapter>).setAdapter(RecommedImageAdapter(it.rotation))
                        banner.start()

                        (banner as Banner<Recommend, RecommedImageAdapter>).setOnBannerListener(object : OnBannerListener<Recommend> {
                            // Same action as a grid click: the tapped slide's auctionId opens the
                            // purchase screen.
                            override fun OnBannerClick(data: Recommend?, position: Int) {
                                val recommed = data as Recommend
                                jumpGoodsBuy(getInstance(), recommed.auctionId)
                            }
                        })

                        // collectionList and stories are loaded as images into the two entry views
                        // whose clicks were set in initViewAndData.
                        Glide.with(getInstance()).load(it.collectionList).into(iv_zaixian)
                        Glide.with(getInstance()).load(it.stories).into(iv_qianli)
                    }
                } else {
                    t.msg.show()
                }
            }
        })
    }

    // Requests four items of page for the current itemFist.
    fun loadQili() {
        request(
            httpApi.auctions(itemFist, page = page, pageSize = 4),
            object : HttpObserver<BaseBean<List<Recommend>>>() {
                override fun onSuccess(t: BaseBean<List<Recommend>>) {
                    // The matching indicator is closed on success, on failure codes and in
                    // onError, so it never keeps spinning after a reply.
                    if (page == 1) smartRefreshLayout.finishRefresh() else smartRefreshLayout.finishLoadMore()
                    if (t.statusCode == 1) {
                        if (page == 1) adapater.replaceData(t.data) else adapater.addData(t.data)
                    } else {
                        t.msg.show()
                    }
                }

                // super.onError runs the base observer's handling before the indicator is closed.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (page == 1) smartRefreshLayout.finishRefresh() else smartRefreshLayout.finishLoadMore()

                }
            })
    }

    // Each tab uses a custom view; unselected is 16sp in colorAritstTab, selected is 17sp white,
    // and the indicator image stays hidden in both states.
    fun initTabLayout() {
        tabLayout?.let {
            it.setTabMode(TabLayout.MODE_SCROLLABLE)
            for (item in tabList) {
                val tab = it.newTab()
                tab.customView = getTabView(item)
                it.addTab(tab)

                tab?.customView?.let {
                    val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                    val iv = it.findViewById<ImageView>(R.id.iv_indicator)
                    iv.visibility = View.INVISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAritstTab))
                    tvTitle.setTextSize(16F)
                }
            }
            // TabLayout selects the first tab added, so that tab gets the selected style by hand
            // here.
            val tab = it.getTabAt(0)
            tab?.let {
                it.customView?.let {
                    val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                    val iv = it.findViewById<ImageView>(R.id.iv_indicator)
                    iv.visibility = View.INVISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tvTitle.setTextSize(17F)
                }
            }
            // The listener is attached after all tabs exist, so the automatic selection of the
            // first tab loads nothing.
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val view = tab?.customView
                    view?.let {
                        val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                        val iv = it.findViewById<ImageView>(R.id.iv_indicator)
                        iv.visibility = View.INVISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(this@QianLiActivity, R.color.colorAritstTab))
                        tvTitle.setTextSize(16F)
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val view = tab?.customView
                    view?.let {
                        val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                        val iv = it.findViewById<ImageView>(R.id.iv_indicator)
                        iv.visibility = View.INVISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(this@QianLiActivity, R.color.white))
                        tvTitle.setTextSize(17F)

                        // Position maps to the value sent as itemFist, e.g. tab 2 sends 15; other
                        // positions leave itemFist unchanged.
                        when (tab!!.position) {
                            0 -> itemFist = 0
                            1 -> itemFist = 1
                            2 -> itemFist = 15
                            3 -> itemFist = 21
                            4 -> itemFist = 40
                            5 -> itemFist = 41
                        }

                        // The grid is emptied at once so the previous category is not shown while
                        // the request runs; loadQili uses the current page value.
                        adapater.data.clear()
                        adapater.notifyDataSetChanged()
                        loadQili()
                    }
                }
            })
        }
    }
}
