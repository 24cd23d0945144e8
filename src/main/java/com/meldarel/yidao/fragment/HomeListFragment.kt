/*
 * Hosts a tab strip over a ViewPager of six pages, with a home page at position 0 and five
 * HomeOtherFragment pages built with indexes 1 to 5. initViewAndData wires the adapter, binds the
 * tab strip to the pager, sends both search views to the search screen through onClick, and swaps
 * the host activity's llMain background when the selected page changes. fragmentList and titleList
 * are read by the same position.
 */
package com.meldarel.yidao.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.meldarel.yidao.MainActivity
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseFragment
import com.meldarel.yidao.util.jumpHomeSearch
import kotlinx.android.synthetic.main.fragment_home_list.*

/**
 * 首页列表fragment
 */
class HomeListFragment : BaseFragment(), View.OnClickListener {

    override fun layoutResId(): Int {
        return R.layout.fragment_home_list
    }

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        // With this behavior only the visible page's fragment is moved to RESUMED, and pages kept
        // alive off screen stop at STARTED.
        viewPage.adapter = HomeListAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        // Keeps one page on each side of the current one alive, so swiping to a neighbour does not
        // recreate it.
        viewPage.offscreenPageLimit = 1
        tabLayout.setViewPager(viewPage)
        tabLayout.setSnapOnTabClick(true);
        tv_search.setOnClickListener(this)
        btSearch.setOnClickListener(this)
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Requires the fragment to be attached to a MainActivity, because the cast throws
                // otherwise.
                var act = activity as MainActivity
                // Position 0 is HomeFragment, which gets its own background, and every other tab
                // shares the second image.
                if (position == 0) {
                    act.findViewById<LinearLayout>(R.id.llMain).setBackgroundResource(R.mipmap.ic_background)
                } else {
                    act.findViewById<LinearLayout>(R.id.llMain).setBackgroundResource(R.mipmap.bg_mine)
                }
            }
        })
    }

    override fun loadData() {

    }

    // Created once per HomeListFragment, and getItem returns these same instances rather than
    // building new ones.
    var fragmentList: List<BaseFragment> = listOf(HomeFragment(),
            HomeOtherFragment.getInstance(1),
            HomeOtherFragment.getInstance(2),
            HomeOtherFragment.getInstance(3),
            HomeOtherFragment.getInstance(4),
            HomeOtherFragment.getInstance(5)
    )

    // getPageTitle indexes this list with the adapter's positions, so it must hold one title for
    // each entry of fragmentList.
    var titleList: List<String> = listOf("首页", "油画", "写意", "工笔", "人物", "风景")

    /**
     * 主页面的适配器
     */
    inner class HomeListAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

    }

    var onTabSelectedCallback: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val appCompatTextView = tab?.customView
            if (appCompatTextView is TextView) {
                // Selected tabs show 22sp white text and unselected ones 12sp in the normal tab
                // colour. Tabs without a TextView custom view are left unchanged, and context!!
                // throws if the fragment is detached.
                appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
                appCompatTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorMainTabNormal));
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            val appCompatTextView = tab.customView
            if (appCompatTextView is TextView) {
                appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F);
                appCompatTextView.setTextColor(ContextCompat.getColor(context!!, R.color.white));
            }
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_search || v?.id == R.id.btSearch) {
            jumpHomeSearch(context)
        }
    }

}
