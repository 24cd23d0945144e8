/*
 * Shows a screen of featured auctions: a header banner, two image cards that open other screens,
 * and a list of auctions filtered by tab. loadData runs once at startup; it fills famousHome, the
 * list and the banner, and the banner's page listener reads famousHome later to fill the caption.
 * Selecting a tab sets page and itemFist, clears the adapter and calls loadList. As the app bar
 * collapses, its offset sets the opacity of two overlay views.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.MingjiaAdapter
import com.meldarel.yidao.adapter.RecommedImageAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.FamousHome
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.jumpBeihouGushi
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpHomeSearch
import com.meldarel.yidao.util.jumpNianDuArtist
import com.meldarel.yidao.util.show
import com.meldarel.yidao.util.ZLog
import com.meldarel.yidao.widght.SearchView
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

/**
 * Screen built from activity_ming_jia; BaseActivity calls initViewAndData and supplies request,
 * getHttpApi and getInstance.
 */
class MingJiaActivity : BaseActivity() {

    override fun layoutResId(): Int {
        return R.layout.activity_ming_jia
    }

    /**
     * Null until the first successful famousHome response. The banner's onPageSelected does
     * nothing while it is null.
     */
    var famousHome: FamousHome? = null


    var tabList =
        listOf<String>("全部", "油画", "版画", "水彩", "水粉", "素描")

    /**
     * Assigned in initViewAndData before any listener or request can touch it. It holds Recommend
     * items, and the click handler casts to that type.
     */
    lateinit var adapater: MingjiaAdapter


    /**
     * loadList reads this to choose between replacing and appending data, and between
     * finishRefresh and finishLoadMore. The code here only ever sets it to 1.
     */
    var page: Int = 1

    /**
     * Filter value sent as the first argument of auctions. It starts at 0, the same value tab 0
     * sets.
     */
    var  itemFist = 0

    override fun initViewAndData(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        ImmersionBar.with(this).statusBarView(R.id.statusbarView).init()
        initTabLayout()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapater = MingjiaAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapater

        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener {
            jumpNianDuArtist(getInstance(), 1)
        }

        findViewById<LinearLayout>(R.id.ll_chengjiao).setOnClickListener {
         jumpBeihouGushi(getInstance(),2)
        }

        findViewById<SearchView>(R.id.search_view).setOnClickListener {
            jumpHomeSearch(getInstance())
        }

        // The adapter's data is Recommend items, so the cast holds for rows filled by loadData or
        // loadList.
        adapater.setOnItemClickListener { adapter, view, position ->
            var bean:Recommend = adapter.data[position] as Recommend
            jumpGoodsBuy(getInstance(), bean.auctionId)
        }

        // Both overlays start fully transparent so the expanded header shows through. The offset
        // listener below makes them opaque as the bar collapses.
        findViewById<View>(R.id.v_bg).alpha = 0f
        findViewById<View>(R.id.v_status).alpha = 0f
        // Collapse distance, in offset pixels, at which the overlays reach full opacity.
        var height = 257
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object:AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(appbarlayout: AppBarLayout, verticalOffset: Int) {
                ZLog.d(TAG,"p1=="+verticalOffset+"==+height=="+height)
                // A zero offset means the bar is fully expanded.
                if (verticalOffset == 0) {
                    findViewById<View>(R.id.v_bg).alpha = 0f
                    findViewById<View>(R.id.v_status).alpha = 0f
                } else {
                    // verticalOffset is zero or negative while collapsing. For example, -128 gives
                    // 128 / 257 ≈ 0.5 alpha, and -514 gives 2, which is clamped to 1.
                    var  ratio = Math.abs(verticalOffset).toFloat() / height;
                    if(ratio>1){
                        ratio=1f
                    }else if(ratio<0){
                        ratio=0f
                    }
                    findViewById<View>(R.id.v_bg).alpha = ratio
                    findViewById<View>(R.id.v_status).alpha = ratio
                }
            }

        })

        initBanner()
        loadData()
    }


    /**
     * Registers the banner with the activity lifecycle, hides its indicator and turns on
     * auto-looping. Data arrives later, in loadData.
     */
    private fun initBanner() {
        findViewById<Banner<*, *>>(R.id.banner)
            .addBannerLifecycleObserver(this@MingJiaActivity)//添加生命周期观察者
            .removeIndicator()
            .isAutoLoop(true)
        findViewById<Banner<*, *>>(R.id.banner).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Indexes famousHome.rotation by the selected position, which assumes that list
            // matches the one passed to RecommedImageAdapter.
            override fun onPageSelected(position: Int) {
                famousHome?.let {
                    it.rotation?.let { rotation ->
                        var recommend = rotation[position]

                        findViewById<TextView>(R.id.tv_goods_name).text = recommend.name
                        var builder = SpannableStringBuilder()
                        // The currency sign is drawn at 60% of the text size. The price is then
                        // appended at normal size.
                        builder.append("¥", RelativeSizeSpan(0.6f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append(recommend.price)
                        findViewById<TextView>(R.id.tv_price).text = builder
                        var addTime = recommend.addTime

                        findViewById<TextView>(R.id.tv_weiguan).text =
                            "上新时间" + recommend.addTime + "天丨收藏数" + recommend.collect
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * A statusCode of 1 counts as success; any other value shows t.msg. famousHome is stored
     * before the banner adapter is set, so page callbacks can read it.
     */
    override fun loadData() {
        super.loadData()
        request(getHttpApi().famousHome(), object : HttpObserver<BaseBean<FamousHome>>() {
            override fun onSuccess(t: BaseBean<FamousHome>) {
                if (t.statusCode == 1) {
                    var data = t.data
                    famousHome = data
                    // The first screen of the list comes from this response, not from loadList.
                    // The tab listener is added only after the first tab is selected, so that
                    // selection does not trigger loadList.
                    adapater.replaceData(data.auctionSimples)
                    findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setAdapter(RecommedImageAdapter(data.rotation))
                    findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setOnBannerListener(object : OnBannerListener<Recommend> {
                        override fun OnBannerClick(data: Recommend?, position: Int) {
                            var bean = data as Recommend
                            jumpGoodsBuy(getInstance(), bean.auctionId)
                        }
                    })
                    // Glide takes collectionList and stories as image sources for the two cards
                    // that open the other screens.
                    Glide.with(getInstance()).load(data.collectionList).into(findViewById<RoundedImageView>(R.id.iv_niandu))
                    Glide.with(getInstance()).load(data.stories).into(findViewById<RoundedImageView>(R.id.iv_mingjia))

                } else {
                    t.msg.show()
                }

            }

        })
    }

    fun loadList(){
        // Requests 5 items of the current page with the current itemFist. The other filters are
        // passed as null.
        request(getHttpApi().auctions(this.itemFist,null, page,5,null), object : HttpObserver<BaseBean<List<Recommend>>>() {
            override fun onSuccess(t: BaseBean<List<Recommend>>) {
                    // The refresh or load-more indicator is stopped before statusCode is checked,
                    // so it also stops when the server reports failure.
                    if (page == 1) {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    }
                if (t.statusCode == 1) {
                    if (page == 1) {
                        adapater.replaceData(t.data)
                    } else {
                        adapater.addData(t.data)
                    }

                } else {
                    t.msg.show()
                }
            }

            // The same stop as in onSuccess, so a network error does not leave the indicator
            // running.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (page == 1) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }
            }

        })
    }



    /**
     * Each tab gets a custom view with a title and an indicator image. The indicator stays
     * INVISIBLE in every state, so only the title's color and size mark the selection: selected is
     * white at 17sp, unselected is colorAritstTab at 16sp.
     */
    fun initTabLayout() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)

        tabLayout?.let {
            // 设置默认模式
            it.tabMode = TabLayout.MODE_SCROLLABLE

            //为每个标题添加Tab
            for (title in tabList) {
                val tab = tabLayout.newTab()
                tab.customView = getTabView(title)
                tabLayout.addTab(tab)

                //设置默认颜色
                tab?.customView?.let { customView ->
                    val tvTitle = customView.findViewById(R.id.tv_title) as TextView
                    val ivIndicator = customView.findViewById(R.id.iv_indicator) as ImageView

                    ivIndicator.visibility = View.INVISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAritstTab))
                    tvTitle.textSize = 16F
                }
            }

            //默认选择第一个
            tabLayout.getTabAt(0)?.let { tab ->
                tab?.customView?.let { customView ->
                    val tvTitle = customView.findViewById(R.id.tv_title) as TextView
                    val ivIndicator = customView.findViewById(R.id.iv_indicator) as ImageView

                    ivIndicator.visibility = View.INVISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tvTitle.textSize = 17F
                }
            }
        }

        val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    val tvTitle = it.findViewById(R.id.tv_title) as TextView
                    val ivIndicator = it.findViewById(R.id.iv_indicator) as ImageView

                    ivIndicator.visibility = View.INVISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this@MingJiaActivity, R.color.colorAritstTab))
                    tvTitle.textSize = 16F

                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    val tvTitle = it.findViewById(R.id.tv_title) as TextView
                    val ivIndicator = it.findViewById(R.id.iv_indicator) as ImageView

                    ivIndicator.visibility = View.INVISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this@MingJiaActivity, R.color.white))
                    tvTitle.textSize = 17F

                    page = 1
                    // Maps each tab position to the itemFist value for that tab. Positions beyond
                    // 5 leave itemFist unchanged.
                    when(tab!!.position){
                        0 -> itemFist=0
                        1 -> itemFist=1
                        2 -> itemFist=15
                        3 -> itemFist=21
                        4 -> itemFist=40
                        5 -> itemFist=41
                    }
                    // Old rows are cleared and redrawn at once so they do not stay visible while
                    // the request runs. With page set to 1, loadList then replaces the data.
                    adapater.data.clear()
                    adapater.notifyDataSetChanged()
                    loadList()
                }

            }
        }

        // Added after the tabs and the initial styling, so only selections made after startup
        // reload the list.
        tabLayout?.addOnTabSelectedListener(onTabSelectedListener)
    }
}
