/*
 * Shows the user's orders as tabbed pages: a ViewPager whose pages come from fragmentList and
 * whose tab labels come from tabList at the same index. initViewAndData wires the back button and
 * the search box, which opens order search, then sets the pager adapter, builds the custom tabs,
 * and finally jumps to the page from the MSG1 extra. Each tab gets a view from getTabView; the
 * selected tab shows its indicator and a white title, and the others hide the indicator and use
 * white55. The two lists must keep the same length and order.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.base.BaseFragment
import com.meldarel.yidao.fragment.AuctionOrderFragment
import com.meldarel.yidao.util.DisplayUtils
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpOrderSearch
import com.meldarel.yidao.widght.SearchView

/**
 * 我的订单
 * */
class AuctionOrderActivity : BaseActivity() {

    override fun layoutResId(): Int {
        return R.layout.activity_auction_order
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // Index of the page to open first, defaulting to 0 (全部); for example, 2 opens 待发货.
        val check = intent.getIntExtra(MSG1, 0)
        ImmersionBar.with(this).statusBarView(R.id.status_view).init()
        findViewById<SearchView>(R.id.search_view).setContent("搜索我的订单")
        findViewById<SearchView>(R.id.search_view).setBtSearchVisibility(false)
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<SearchView>(R.id.search_view).setOnClickListener {
            //跳转订单搜索页面
            jumpOrderSearch(this)
        }
        findViewById<ViewPager>(R.id.viewPager).adapter =
            HomeListAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        initTabLayout()
        // This runs after initTabLayout so that the tab listener already exists. For check = 2,
        // tab 0 is unselected and restyled to white55, and tab 2 becomes white with its indicator
        // shown. No animation is used.
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(check,false)
    }

    var tabList = listOf("全部", "待付款", "待发货", "待收货", "赎回")
    /**
     * The getInstance argument is not the tab position: tab 0 passes 6, tabs 1 and 2 pass 0 and 1,
     * tab 3 passes 4 and tab 4 passes 5. Each page reuses its pre-built instance.
     */
    val fragmentList = listOf<BaseFragment>(
        AuctionOrderFragment.getInstance(6),
        AuctionOrderFragment.getInstance(0),
        AuctionOrderFragment.getInstance(1),
        AuctionOrderFragment.getInstance(4),
        AuctionOrderFragment.getInstance(5)
    )

    //加载Fragment
    inner class HomeListAdapter(fragmentManager: FragmentManager, behavior: Int) :
        FragmentPagerAdapter(fragmentManager, behavior) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabList[position]
        }
    }

    private fun initTabLayout() {
        findViewById<TabLayout>(R.id.tabLayout)?.let { tabLayout ->
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom
            // views must be set after this call.
            tabLayout.setupWithViewPager(findViewById(R.id.viewPager))
            for (index in 0 until tabLayout.tabCount) {
                tabLayout.getTabAt(index)?.let {
                    // tabCount equals fragmentList.size, so tabList needs at least as many entries
                    // or this throws.
                    it.customView = getTabView(tabList[index])
                }
            }
            // Setup selects tab 0 before the listener below is attached, so its selected style has
            // to be applied here by hand.
            tabLayout.getTabAt(0)?.customView?.let { tabView ->
                tabView.findViewById<TextView>(R.id.tv_title).also {
                    tabView.findViewById<ImageView>(R.id.iv_indicator).visibility = View.VISIBLE
                    it.setTextColor(ContextCompat.getColor(this, R.color.white))
                    it.textSize = 15f
                }
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                // This undoes onTabSelected: it hides the indicator and dims the title back to the
                // white55 set by getTabView.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.let { tabView ->
                        tabView.findViewById<TextView>(R.id.tv_title).also {
                            tabView.findViewById<ImageView>(R.id.iv_indicator).visibility =
                                View.INVISIBLE
                            it.setTextColor(ContextCompat.getColor(this@AuctionOrderActivity, R.color.white55))
                            it.textSize = 15f
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.let { tabView ->
                        tabView.findViewById<TextView>(R.id.tv_title).also {
                            tabView.findViewById<ImageView>(R.id.iv_indicator).visibility =
                                View.VISIBLE
                            it.setTextColor(ContextCompat.getColor(this@AuctionOrderActivity, R.color.white))
                            it.textSize = 15f
                        }
                    }
                }
            })
        }
    }

    /**
     * Each call inflates a fresh view in the unselected style. The indicator is a 35×3 dp centred
     * bar with an 8 dp top margin, and its visibility is left to the layout until a tab is
     * selected.
     */
    override fun getTabView(title: String): View {
        val view = LayoutInflater.from(this).inflate(R.layout.tab_auction_mall, null)
        view.findViewById<TextView>(R.id.tv_title).also {
            it.text = title
            it.setTextColor(ContextCompat.getColor(this, R.color.white55))
            it.textSize = 15f
        }
        view.findViewById<ImageView>(R.id.iv_indicator).also {
            it.setBackgroundResource(R.drawable.shape_buy_bg)
            val params = LinearLayout.LayoutParams(
                DisplayUtils.dip2px(this, 35f),
                DisplayUtils.dip2px(this, 3f)
            )
            params.gravity = Gravity.CENTER
            params.topMargin = DisplayUtils.dip2px(this, 8f)
            it.layoutParams = params
        }
        return view
    }
}
