/*
 * Builds a screen with a scrollable row of tabs, a header carousel with a page counter, and a
 * two-column grid filled with eight empty HomeBean placeholders. initViewAndData sets up the
 * status bar, toolbar, title and search hint, then the tabs, then the grid and its adapter. The
 * header is built last because it is attached to that adapter. The banner and its counter live in
 * lateinit fields that the banner's page listener updates. Tab looks are switched by hand: an
 * unselected title is 16sp in colorAritstTab with a hidden indicator, and the selected one is 17sp
 * white with a visible indicator.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.AritBeanBannerAdapter
import com.meldarel.yidao.adapter.ZhiboAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.ArtistBean
import com.meldarel.yidao.bean.HomeBean
import com.meldarel.yidao.util.DisplayUtils
import com.meldarel.yidao.util.GridItemDecoration
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.activity_zhi_bo.*

class ZhiBoActivity : BaseActivity() {
    // All three lateinit fields are set only during initViewAndData, so reading them earlier
    // throws UninitializedPropertyAccessException.
    lateinit var adapter: ZhiboAdapter
    lateinit var banner: Banner<ArtistBean, AritBeanBannerAdapter>
    lateinit var tvNum: TextView
    // List order fixes the tab positions, and index 0 is the tab shown as selected at start.
    var tabList = listOf("全部", "油画", "版画", "水彩", "水粉", "素描")
    override fun layoutResId(): Int = R.layout.activity_zhi_bo

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.statusBar).init()
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = "直播专场"
        search_view.setContent("搜索直播关键字")
        initTabLayout()
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The spacing is 12dp, passed through DisplayUtils.dip2px before reaching the decoration.
        recyclerView.addItemDecoration(
            GridItemDecoration(
                2,
                1,
                DisplayUtils.dip2px(this, 12f),
                true
            )
        )
        adapter = ZhiboAdapter()
        recyclerView.adapter = adapter
        // Must run after the adapter is assigned, since initHeaderView calls adapter.addHeaderView
        // on it.
        initHeaderView()
        // Fill the grid with empty placeholder items
        val list = listOf(
            HomeBean(), HomeBean(), HomeBean(), HomeBean(),
            HomeBean(), HomeBean(), HomeBean(), HomeBean()
        )
        adapter.replaceData(list)

    }

    private fun initHeaderView() {
        var headerView = LayoutInflater.from(this).inflate(R.layout.item_zhibo_header, null)
        banner = headerView.findViewById(R.id.banner)
        tvNum = headerView.findViewById(R.id.tv_num)
        adapter.addHeaderView(headerView)
        // Runs only after banner and tvNum are bound, because initBanner uses both.
        initBanner()

    }

    fun initBanner() {
        banner.removeIndicator()
        banner.isAutoLoop(true)
        val bannerList = listOf(
            ArtistBean(cover = "http://img.demo.example/image/20200911083215008.png"),
            ArtistBean(cover = "http://img.demo.example/image/20200911083215008.png"),
            ArtistBean(cover = "http://img.demo.example/image/20200911083215008.png")
        )
        banner.setAdapter(AritBeanBannerAdapter(bannerList))
        // The counter starts at the first page, so three items show "1/3".
        tvNum.text = "1/${bannerList.size}"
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
                // Positions are zero-based, so selecting position 2 of three items shows "3/3".
                tvNum.text = "${position + 1}/${bannerList.size}"
            }
        })
    }

    fun initTabLayout() {
        tabLayout?.apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            for (title in tabList) {
                // Each new tab is styled as unselected right after addTab, including the first tab
                // that TabLayout selects by itself.
                val tab = newTab()
                tab.customView = getTabView(title)
                addTab(tab)
                tab?.let {
                    val view = it.customView
                    view?.let {
                        val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                        // The cast throws ClassCastException if iv_indicator in the tab layout is
                        // not an ImageView.
                        val indicator = it.findViewById<View>(R.id.iv_indicator) as ImageView
                        indicator.visibility = View.INVISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(this@ZhiBoActivity, R.color.colorAritstTab))
                        tvTitle.textSize = 16f
                    }
                }

            }
            // The loop above styled every tab as unselected, so the first tab is restyled here to
            // match its selected state.
            val tab = getTabAt(0)
            tab?.let {
                val view = it.customView
                view?.let {
                    val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                    val indicator = it.findViewById<View>(R.id.iv_indicator) as ImageView
                    indicator.visibility = View.VISIBLE
                    tvTitle.setTextColor(ContextCompat.getColor(this@ZhiBoActivity, R.color.white))
                    tvTitle.textSize = 17f
                }
            }
            // The listener is added after the tabs, so the first tab's automatic selection fires
            // no callback, which is why the manual styling above is needed.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Reselecting keeps the current look, so nothing changes here.
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                // These values must match the unselected styling in the loop above, or tabs will
                // look different depending on how they lost selection.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.let {
                        val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                        val indicator = it.findViewById<View>(R.id.iv_indicator) as ImageView
                        indicator.visibility = View.INVISIBLE
                        tvTitle.setTextColor(
                            ContextCompat.getColor(
                                this@ZhiBoActivity,
                                R.color.colorAritstTab
                            )
                        )
                        tvTitle.textSize = 16f
                    }
                }

                // These values must match the styling of tab 0 above, so the initial and
                // user-chosen selections look alike.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.let {
                        val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                        val indicator = it.findViewById<View>(R.id.iv_indicator) as ImageView
                        indicator.visibility = View.VISIBLE
                        tvTitle.setTextColor(
                            ContextCompat.getColor(
                                this@ZhiBoActivity,
                                R.color.white
                            )
                        )
                        tvTitle.textSize = 17f
                    }
                }

            })
        }
    }


}
