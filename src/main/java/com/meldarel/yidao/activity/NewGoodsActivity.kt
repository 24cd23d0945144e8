/*
 * Shows a paged two-column grid of new works under a collapsing header with a banner, a tab strip
 * and daily and monthly counters. initViewAndData wires the views and listeners, then loadData
 * resets page to 1 and calls loadNewsGood, which requests that page with the stored user id. A
 * successful first page fills the banner, header images and counts and replaces the grid, while
 * later pages from load-more are appended. The shared page field is raised before each load-more
 * request and stepped back when a later page fails or is refused. Selecting a tab clears the grid
 * and starts again at page 1.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.AritBeanBannerAdapter
import com.meldarel.yidao.adapter.NewsGoodsAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.ArtistBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.HomeBean
import com.meldarel.yidao.bean.NewGoodsBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.ZLog
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpNewWork
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

class NewGoodsActivity : BaseActivity() {
    lateinit var adapter: NewsGoodsAdapter
    lateinit var banner: Banner<ArtistBean, AritBeanBannerAdapter>
    /**
     * Scroll distance in pixels over which the header background fades in. initViewAndData
     * overwrites the initial 300 with 257 before the offset listener can read it.
     */
    var height = 300
    /**
     * Tab titles in display order. initTabLayout adds one custom tab per entry, and only index 0
     * starts styled as selected.
     */
    var tabList: List<String> = listOf<String>("精选", "油画", "版画", "水彩", "水粉", "素描")
    /**
     * Next page to request, counted from 1. loadData, the load-more listener and the response
     * callbacks all read or change it, and the callbacks use its value to tell a first load from a
     * later one.
     */
    var page: Int = 1
    override fun layoutResId(): Int {
        return R.layout.activity_new_goods
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // ImmersionBar sizes the v_status spacer to the status bar, and the offset listener below
        // fades it together with v_bg.
        ImmersionBar.with(this).statusBarView(R.id.v_status).init()
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Both views start fully transparent, matching what the offset listener sets at offset 0.
        findViewById<View>(R.id.v_bg).alpha = 0f
        findViewById<View>(R.id.v_status).alpha = 0f

        //初始化tabLayout
        initTabLayout()
        //轮播图设置
        initBanner()
        setDailyAndMonthly()

        //初始化列表
        adapter = NewsGoodsAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter

        height = 257
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appbarlayout: AppBarLayout, verticalOffset: Int) {
                ZLog.d(TAG, "p1==" + verticalOffset + "==+height==" + height)
                if (verticalOffset == 0) {
                    findViewById<View>(R.id.v_bg).alpha = 0f
                    findViewById<View>(R.id.v_status).alpha = 0f
                } else {
                    // Alpha is the absolute offset divided by height, clamped to 0..1. With height
                    // 257, an offset of -128 gives about 0.5 and -400 gives 1, and scrolling back
                    // to 0 hides the bar again.
                    var ratio = Math.abs(verticalOffset) / height.toFloat()
                    if (ratio > 1) {
                        ratio = 1f
                    } else if (ratio < 0) {
                        ratio = 0f
                    }
                    findViewById<View>(R.id.v_bg).alpha = ratio
                    findViewById<View>(R.id.v_status).alpha = ratio


                }
            }
        })

        //跳转到关联的 新作
        findViewById<LinearLayout>(R.id.ll_daily).setOnClickListener {
            // Each header row passes its own code, 1, 2 or 3, to jumpNewWork.
            jumpNewWork(this,1)
        }
        findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            jumpNewWork(this,2)
        }
        findViewById<LinearLayout>(R.id.ll_year).setOnClickListener {
            jumpNewWork(this,3)
        }
        //刷新加载
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            //刷新加载回调事件
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                }
            })

            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // page is raised before the request so the callbacks treat the response as a
                    // later page.
                    page++
                    loadNewsGood()
                }

            })
        }
        //不允许刷新
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)

        adapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The position indexes the adapter's current data, which is cast to ArtistBean,
                // and its auctionId opens the buy screen.
                val bean = adapter.data[position] as ArtistBean
                jumpGoodsBuy(this@NewGoodsActivity,bean.auctionId)
            }
        })
        //请求接口
        loadData()
    }

    /**
     * Restarts paging from the first page. It runs at the end of setup and on every tab selection.
     */
    override fun loadData() {
        page = 1
        loadNewsGood()
    }



    /**
     * Requests the current page, so page must already hold the wanted value. Both callbacks branch
     * on page == 1 to choose between ending a refresh and ending a load-more.
     */
    fun loadNewsGood(){
        val userId = DBManager.getUserId()
        request(httpApi.newWorkOnLine(userId,page),object: HttpObserver<BaseBean<NewGoodsBean>>(){
            override fun onError(e: Throwable) {
                super.onError(e)
                // A failed first page only ends the refresh. A failed later page steps page back,
                // so the next load-more asks for the same page again.
                if (page == 1) {
                    //刷新
                    page = 1
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                } else {
                    //加载回调
                    page--
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }
            }

            override fun onSuccess(t: BaseBean<NewGoodsBean>) {
                // The spinner is stopped before statusCode is checked, so it also ends for refused
                // responses.
                if(page==1){
                    //刷新
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }else{
                    //加载回调
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }
                //判断时候能上拉加载
                if(t.data!=null){
                    // Fewer than 10 items, or none, is taken as the last page and turns load-more
                    // off. For example, 7 items turn it off and 10 keep it on. A null data leaves
                    // the setting unchanged.
                    if (t.data?.auction == null || t.data!!.auction.size < 10) {
                        //不能加载
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
                    } else {
                        //能加载
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
                    }
                }

                // Only statusCode 1 changes the screen. On page 1 the banner, images, counts and
                // grid are rebuilt, and on later pages the items are appended.
                if (t.statusCode == 1) {
                    //请求成功
                    if (page == 1) {
                        //第一页
                        t.data?.let {
                            //轮播图
                            banner.setAdapter(AritBeanBannerAdapter(it.rotation))
                            //开始轮播
                            banner.start()
                            // The click listener is set again on every first-page load, replacing
                            // the previous one. The clicked item's auctionId opens the buy screen.
                            banner.setOnBannerListener(object : OnBannerListener<ArtistBean> {
                                override fun OnBannerClick(data: ArtistBean?, position: Int) {
                                    val bean = data as ArtistBean
                                    jumpGoodsBuy(this@NewGoodsActivity,bean.auctionId)
                                }

                            })
                            Glide.with(this@NewGoodsActivity).load(it.daysImage).into(findViewById<RoundedImageView>(R.id.iv_days))
                            Glide.with(this@NewGoodsActivity).load(it.monthImage).into(findViewById<RoundedImageView>(R.id.iv_month))

                            // These server counts replace the text set by setDailyAndMonthly.
                            findViewById<TextView>(R.id.tv_daily_num).text=it.daysNum.toString()
                            findViewById<TextView>(R.id.tv_monthly_new_num).text=it.monthNum.toString()


                            //今日上新+当月新品
                            adapter.replaceData(it.auction)
                        }
                    } else {
                        //其他页
                        t.data?.let {
                            //今日上新+当月新品
                            adapter.addData(it.auction)
                        }
                    }
                } else if (page != 1) {
                    // A refused later page is rolled back as in onError, so it is asked for again.
                    page--
                }
            }

        })
    }

    /**
     * Sets up the banner's rectangle indicator with a 12dp selected width, 4dp spacing, centred
     * gravity and a 35dp bottom margin, and turns on auto-looping. Its items are supplied later by
     * loadNewsGood.
     */
    fun initBanner() {
        banner = findViewById(R.id.banner)
        //轮播图设置
        banner.setIndicator(RectangleIndicator(this))
        //指示器宽度
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        //指示器间隔
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        //圆角大小
        banner.setIndicatorRadius(2)
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        //指示器 间距
        banner.setIndicatorMargins(IndicatorConfig.Margins(
            0,
            0,
            BannerConfig.INDICATOR_MARGIN,
            BannerUtils.dp2px(35f)
        ))
        //自动轮播
        banner.isAutoLoop(true)
        val list = listOf<HomeBean>(
            HomeBean(0,"http://www.gallery.example/image/20200911083215008.png"),
            HomeBean(0,"http://www.gallery.example/image/20200911083215008.png"),
            HomeBean(0,"http://www.gallery.example/image/20200911083215008.png"))

    }

    /**
     * Builds scrollable tabs with custom views, styles the first one as selected, and swaps title
     * colour, size and underline visibility as the selection changes.
     */
    fun initTabLayout() {
        //初始化tabLayout
        findViewById<TabLayout>(R.id.tabLayout)?.let{
            it.setTabMode(TabLayout.MODE_SCROLLABLE)
            //添加tab内容
            for (item in tabList) {
                it.newTab().apply {
                    // The custom view must contain tv_title and iv_indicator, because the styling
                    // code looks both up by id.
                    customView = getTabView(item)
                }.let { newTab ->
                    it.addTab(newTab)
                }
            }
            //设置选中第1个
            it.getTabAt(0)?.apply {
                // The selection listener is attached only after the tabs are added, so the first
                // tab's selected style is applied here directly.
                customView?.let {
                    val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                    val viewIndicator: ImageView = it.findViewById(R.id.iv_indicator)
                    //显示横线
                    viewIndicator.visibility = View.VISIBLE
                    //设置文罗颜色大小
                    tvTitle.setTextColor(ContextCompat.getColor(this@NewGoodsActivity, R.color.white))
                    tvTitle.textSize = 17f
                }
            }
            //tab 选中和未选中监听事件
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.let {
                        val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                        val viewIndicator: ImageView = it.findViewById(R.id.iv_indicator)
                        //不显示横线
                        viewIndicator.visibility = View.INVISIBLE
                        //设置文罗颜色大小
                        tvTitle.setTextColor(ContextCompat.getColor(this@NewGoodsActivity, R.color.white55))
                        // Unselected tabs use white55 at 16sp with the underline hidden, while the
                        // selected tab uses white at 17sp with the underline shown.
                        tvTitle.textSize = 16f
                    }

                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.let {
                        val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                        val viewIndicator: ImageView = it.findViewById(R.id.iv_indicator)
                        //显示横线
                        viewIndicator.visibility = View.VISIBLE
                        //设置文罗颜色大小
                        tvTitle.setTextColor(ContextCompat.getColor(this@NewGoodsActivity, R.color.white))
                        tvTitle.textSize = 17f
                    }
                    // The grid is emptied before reloading so rows from the previous selection do
                    // not stay visible. The request itself takes only the user id and page.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    loadData()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops auto-looping and the banner itself when the activity is destroyed.
        banner?.apply {
            isAutoLoop(false)
            stop()
        }

    }
    /**
     * Builds counter text of digits followed by a unit suffix sized 12dp. Both counters show it
     * until a successful first page replaces them with the server's counts.
     */
    fun setDailyAndMonthly(){
        val ssb = SpannableStringBuilder("1170")
        ssb.append(" 幅", AbsoluteSizeSpan(12,true),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.black)),ssb.length-1,ssb.length-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_daily_num).text=ssb
        findViewById<TextView>(R.id.tv_monthly_new_num).text=ssb
    }
}
