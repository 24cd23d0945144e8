/*
 * Shows a user's orders as five swipeable pages under a scrollable tab strip, opening on the page
 * whose index arrives in the MSG1 intent extra. tabList and fragmentList are parallel lists:
 * position i gives both the tab title and its page, and HomeListAdapter hands them to the
 * ViewPager. initTabLayout binds the tabs to the pager, gives each tab a custom view, and keeps
 * white text and a visible indicator on whichever tab is selected. The starting page is set only
 * after the tabs are built, so the selection listener is already in place to restyle it.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.fragment.OrderFragment
import com.meldarel.yidao.util.MSG1
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActivity() {
    override fun layoutResId(): Int = R.layout.activity_order

    // Page index to open first, not an OrderFragment argument: for example 2 opens the third tab,
    // which was built with getInstance(1). It defaults to 0 when the extra is missing.
    var type = 0
    var tabList = listOf("全部","待付款", "待发货", "待收货", "赎回")//标题列表
    // Built once with the activity and returned as-is by the adapter. Its order and size must
    // match tabList, since the same position indexes both lists.
    var fragmentList: List<Fragment> = listOf<Fragment>(OrderFragment.getInstance(6),OrderFragment.getInstance(0),OrderFragment.getInstance(1),
        OrderFragment.getInstance(4),OrderFragment.getInstance(5))//fragment列表


    override fun initViewAndData(savedInstanceState: Bundle?) {
        type = intent.getIntExtra(MSG1,0)
        ImmersionBar.with(this)
            .statusBarView(R.id.top_view)
            .init()
        iv_back.setOnClickListener {
            finish()
        }

        // Only the page on screen is resumed, and the other pages are held at STARTED.
        viewPage.adapter = HomeListAdapter(supportFragmentManager,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        initTabLayout()
        // Runs after initTabLayout, so the tab listener restyles the chosen tab. false skips the
        // scroll animation.
        viewPage.setCurrentItem(type,false)
    }

    inner class   HomeListAdapter(fragmentManager: FragmentManager,behavior:Int):FragmentPagerAdapter(fragmentManager,behavior){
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
        val tabLayout: TabLayout? = findViewById(R.id.tabLayout)
        tabLayout?.apply {
            // setupWithViewPager, below, rebuilds the tabs from the adapter's page titles, so the
            // custom views can only be set after it.
            tabMode = TabLayout.MODE_SCROLLABLE
            //关联ViewPage
            setupWithViewPager(findViewById(R.id.viewPage))
            //设置自定义TabLayout标题栏view
            for (i in 0 until tabCount) {
                val tab = tabLayout.getTabAt(i)
                if (tab != null) {
                    tab.customView = getTabView(tabList[i])
                }
            }
            //设置第一个tab为选中状态，改变颜色并显示指示器
            tabLayout.getTabAt(0)?.customView?.apply {
                // Tab 0 is styled by hand because the listener isn't attached yet. The styling
                // matches what onTabSelected applies.
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                val ivIndicator = findViewById<ImageView>(R.id.iv_indicator)
                ivIndicator.visibility = View.VISIBLE
                tvTitle.setTextColor(ContextCompat.getColor(this@OrderActivity, R.color.white))
                tvTitle.textSize = 14F
            }
            //为TabLayout添加切换监听
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                // Both states use 14sp text, so only the colour and the indicator change between
                // them.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply {
                        val tvTitle = findViewById<TextView>(R.id.tv_title)
                        val ivIndicator = findViewById<ImageView>(R.id.iv_indicator)
                        ivIndicator.visibility = View.INVISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(this@OrderActivity, R.color.color6))
                        tvTitle.textSize = 14F
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply {
                        val tvTitle = findViewById<TextView>(R.id.tv_title)
                        val ivIndicator = findViewById<ImageView>(R.id.iv_indicator)
                        ivIndicator.visibility = View.VISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(this@OrderActivity, R.color.white))
                        tvTitle.textSize = 14F
                    }
                }
            })
        }
    }

}
