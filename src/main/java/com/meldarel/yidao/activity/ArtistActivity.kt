/*
 * Builds an artist listing screen with a collapsing header that fades in as the app bar scrolls, a
 * looping banner whose name, price and viewer text follow the selected page, ranking and search
 * shortcuts, and a category tab strip above a list of Character rows. initViewAndData wires the
 * views in a set order and then calls loadArtist, which fills the header images, the banner and
 * the first list in one request. Choosing a tab sets type, empties the list and calls loadData,
 * which resets page and fetches artists(page, type) through loadArtistList. Both loaders read the
 * shared page field to choose between replacing and appending the list.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.AritBeanBannerAdapter
import com.meldarel.yidao.adapter.ArtistListAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.ArtistBean
import com.meldarel.yidao.bean.ArtistsHomeBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.Character
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.jumpArtistInfo
import com.meldarel.yidao.util.jumpArtistRank
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpHomeSearch
import com.meldarel.yidao.util.show
import com.meldarel.yidao.util.ZLog
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_artist.*

class ArtistActivity : BaseActivity() {
    // Created in initViewAndData and shared by both loaders and the tab listener, so it must exist
    // before any request returns or any tab is selected.
    lateinit var adapater: ArtistListAdapter
    // Assigned in initBanner, which has to run before loadArtist's callback sets the banner
    // adapter.
    lateinit var banner: Banner<ArtistBean, AritBeanBannerAdapter>
    // Stays null until loadArtist succeeds, and changeBannerContent does nothing while it is null.
    var bannerList: List<ArtistBean>? = null
    override fun layoutResId(): Int {
        return R.layout.activity_artist
    }

    // Category code sent to artists(). It is 0 until a tab is chosen and is then set from the tab
    // position in onTabSelected.
    var type = 0
    // Page number starting at 1. Both loaders replace the list when it is 1 and append otherwise.
    var page = 1
    // Scroll distance in pixels over which the header goes from clear to opaque. initViewAndData
    // overwrites it with 257.
    var height = 300

    override fun initViewAndData(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener {
            finish()
        }
        // Start fully transparent so the header shows over the banner until the user scrolls.
        v_bg.setAlpha(0f)
        v_status.setAlpha(0f)
        height = 257
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // Alpha is its absolute value divided by height, clamped to 1. For example, an offset of
        // -128 gives about 0.5 and an offset of -400 gives 1.56, which is clamped to 1.
        appBarLayout.addOnOffsetChangedListener { appbarlayout, verticalOffset ->
            ZLog.d(TAG, "p1==" + verticalOffset + "==+height==" + height)
            if (verticalOffset == 0) {
                v_bg.setAlpha(0f)
                v_status.setAlpha(0f)
            } else {
                var alpha = Math.abs(verticalOffset).toFloat() / height
                if (alpha > 1) {
                    alpha = 1f
                } else if (alpha < 0) {
                    alpha = 0f
                }
                v_bg.setAlpha(alpha)
                v_status.setAlpha(alpha)
            }
        }
        // Tabs are built before the adapter is created. This works because the tab listener is
        // attached only after the first tab has been auto-selected by addTab, so no selection
        // callback reaches adapater early.
        initTabLayout()
        // Uses v_status as the status-bar spacer, so it fades together with v_bg.
        ImmersionBar.with(this).statusBarView(R.id.v_status).init()
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // Must come before loadArtist, whose callback writes to banner.
        initBanner()
        adapater = ArtistListAdapter()
        recyclerView.setAdapter(adapater)

        ll_shoucang.setOnClickListener { jumpArtistRank(this, 0) }
        ll_chengjiao.setOnClickListener { jumpArtistRank(this, 1) }
        // A refresh would call loadData, but refresh and load-more are both switched off just
        // below, so neither gesture fires.
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        refreshLayout.setOnRefreshListener {
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {

        }
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        search_view.setOnClickListener {
            jumpHomeSearch(this)
        }

        // Rows are cast to Character and open the artist detail screen by characterId.
        adapater.setOnItemClickListener { adapter, view, position ->
            var character = adapter.data.get(position) as Character
            jumpArtistInfo(instance,character.characterId)
        }
        // The first load uses the combined home request. Later category changes go through
        // loadData instead.
        loadArtist()
    }

    fun initBanner() {
        banner = findViewById(R.id.banner)
        banner.setIndicator(RectangleIndicator(this))
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        banner.setIndicatorRadius(2)
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        banner.isAutoLoop(true)
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the text under the banner in step with the visible page. changeBannerContent
            // guards against an out-of-range position.
            override fun onPageSelected(position: Int) {
                changeBannerContent(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    // Returns without changes if no banner data has arrived or the position is past the end, for
    // example position 3 with 3 items. Otherwise it shows the name, the price and the viewer
    // count.
    internal fun changeBannerContent(position: Int) {
        var bannerList = this.bannerList ?: return
        if (bannerList.size <= position) {
            return
        }
        var bean = bannerList.get(position)
        tv_goods_name.setText(bean.name)
        val spannableBuilder = SpannableStringBuilder()
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the 0.8 size on the "¥" only, so the price appended next
        // stays at full size.
        spannableBuilder.append(
            "¥",
            RelativeSizeSpan(0.8f),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.append(bean.price)
        tv_price.setText(spannableBuilder)
        tv_weiguan.setText("围观人数" + bean.re)
    }

    // Restarts at page 1 so the response replaces the list, then fetches the current type.
    override fun loadData() {
        page = 1
        loadArtistList()
    }


    // Only statusCode 1 with non-null data updates the screen. Other statuses are ignored here
    // without a message, unlike in loadArtistList.
    fun loadArtist() {
        page = 1
        request(
            httpApi.artistsHome(page),
            object : HttpObserver<BaseBean<ArtistsHomeBean>>() {
                override fun onSuccess(t: BaseBean<ArtistsHomeBean>) {
                    if (t.statusCode == 1) {
                        t.data?.let {
                            Glide.with(this@ArtistActivity)
                                .load(it.annualCollect)
                                .into(riv_annualCollect)
                            Glide.with(this@ArtistActivity)
                                .load(it.annualTurnover)
                                .into(riv_annualTurnover)
                            // The adapter is set first and bannerList afterwards.
                            // changeBannerContent(0) then fills in the text for the first item
                            // directly instead of waiting for a page change.
                            banner.setAdapter(AritBeanBannerAdapter(it.rotation))
                            banner.setOnBannerListener { data, position ->
                                val bean = data as ArtistBean
                                // Tapping a banner item opens the goods purchase screen by
                                // auctionId.
                                jumpGoodsBuy(instance, bean.auctionId)
                            }
                            bannerList = it.rotation
                            changeBannerContent(0)
                            if (page == 1) {
                                adapater.replaceData(it.characters)
                            } else {
                                adapater.addData(it.characters)
                            }
                        }
                    }
                }
            }
        )
    }

    // Uses the current page and type fields, so callers set them first. On a failed status it
    // shows t.msg to the user.
    fun loadArtistList() {
        request(
            httpApi.artists(page, type),
            object : HttpObserver<BaseBean<MutableList<Character>>>() {
                override fun onSuccess(t: BaseBean<MutableList<Character>>) {
                    if (t.statusCode == 1) {
                        t.data?.let {
                            if (page == 1) {
                                adapater.replaceData(it)
                            } else {
                                adapater.addData(it)
                            }
                        }
                    } else {
                        show(t.msg)
                    }
                }
            }
        )
    }

    // The order here must match the position-to-type mapping in onTabSelected.
    var tabList = listOf("全部", "油画", "版画", "水彩", "水粉", "素描")
    fun initTabLayout() {
        tabLayout?.let {
            it.tabMode = TabLayout.MODE_SCROLLABLE

            // Each tab gets a custom view holding a title and an indicator image. The indicator is
            // hidden in every state, and unselected titles use colorAritstTab at size 16.
            for (string in tabList) {
                val tab = it.newTab()
                tab.customView = getTabView(string)
                it.addTab(tab)
                val tabView = tab.customView
                tabView?.let {
                    val tvTitle = tabView.findViewById<TextView>(R.id.tv_title)
                    val tvLine = tabView.findViewById<ImageView>(R.id.iv_indicator).also {
                        it.visibility = View.INVISIBLE
                    }
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAritstTab))
                    tvTitle?.setTextSize(16f)
                }
            }

            // The first tab is styled as selected by hand (white, 17) because its automatic
            // selection happened before the listener below existed.
            val tab = it.getTabAt(0)
            tab?.let {
                val tabView = it.customView
                tabView?.let {
                    val tvTitle = tabView.findViewById<TextView>(R.id.tv_title)
                    val tvLine = tabView.findViewById<ImageView>(R.id.iv_indicator).also {
                        it.visibility = View.INVISIBLE
                    }
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tvTitle?.setTextSize(17f)
                }
            }


            // Reselecting the current tab does nothing, so tapping it again does not reload the
            // list.
            it.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                // Restores the unselected style from the setup loop.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val itemView = tab?.customView

                    itemView?.let {
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        itemView.findViewById<ImageView>(R.id.iv_indicator).also {
                            it.visibility = View.INVISIBLE
                        }
                        tvTitle?.let {
                            it.setTextColor(
                                ContextCompat.getColor(
                                    this@ArtistActivity,
                                    R.color.colorAritstTab
                                )
                            )
                        }
                        tvTitle?.setTextSize(16f)
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val itemView = tab?.customView
                    itemView?.let {
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        itemView.findViewById<ImageView>(R.id.iv_indicator).also {
                            it.visibility = View.INVISIBLE
                        }
                        tvTitle?.let {
                            it.setTextColor(
                                ContextCompat.getColor(
                                    this@ArtistActivity,
                                    R.color.white
                                )
                            )
                        }
                        // Maps the tab position to the request type sent to artists(), in step
                        // with tabList: 全部 0, 油画 1, 版画 15, 水彩 21, 水粉 40, 素描 41.
                        when (tab?.position) {
                            0 -> {
                                type = 0
                            }
                            1 -> {
                                type = 1
                            }
                            2 -> {
                                type = 15
                            }
                            3 -> {
                                type = 21
                            }
                            4 -> {
                                type = 40
                            }
                            5 -> {
                                type = 41
                            }
                        }
                        tvTitle?.setTextSize(17f)
                        // Clears the old category's rows at once so they don't show while the new
                        // request is pending, then loadData resets page to 1.
                        adapater.data.clear()
                        adapater.notifyDataSetChanged()
                        loadData()
                    }
                }

            })
        }
    }

}
