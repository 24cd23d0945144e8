/*
 * Shows two coupon lists as pages of a ViewPager, with a TabLayout above whose tabs use a custom
 * title-plus-indicator view. initViewAndData sets up the status bar and the back button, then
 * installs an adapter backed by fragmentList and tabList. After that, initTabLayout links the tabs
 * to the pager, swaps in the custom views and styles the first tab as selected. Both lists are
 * read by position in the adapter and in the tab setup, so they must keep the same length and
 * order. The adapter has to be set before initTabLayout runs, because the tabs are built from its
 * pages.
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
import com.meldarel.yidao.fragment.CouponsFragment
import com.meldarel.yidao.util.DisplayUtils

class CouponsActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_coupons
    }

    /**
     * The position in this list is the page index, and tabList holds the matching title at the
     * same position.
     */
    val fragmentList = listOf<BaseFragment>(CouponsFragment(),CouponsFragment())
    /**
     * A count in parentheses is part of each label; if this list were shorter than fragmentList,
     * getPageTitle and the custom-view loop would throw IndexOutOfBoundsException.
     */
    val tabList: List<String> = listOf("可用优惠券 (0)","不可用优惠券 (0)")

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()

        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }

        val viewPager = findViewById<ViewPager>(R.id.viewPager)

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed
        // and the others stop at started.
        viewPager.adapter = HomeListAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        initTabLayout()
    }


    /**
     * Inner class so it can read the activity's fragmentList and tabList directly.
     */
    inner class HomeListAdapter constructor(fragmentManager: FragmentManager, behavior: Int) :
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
        // Returns quietly if the layout has no tabLayout, leaving the pager without tabs.
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout) ?: return

        tabLayout.tabMode = TabLayout.MODE_FIXED
        // setupWithViewPager clears existing tabs and creates one per adapter page, titled by
        // getPageTitle, so tabCount below equals fragmentList.size.
        tabLayout.setupWithViewPager(findViewById(R.id.viewPager))


        for (index in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(index)

            tab?.customView = getView(tabList[index])

        }
        // The selection listener is only added further down, so the tab already selected at index
        // 0 gets no callback and is styled by hand with the same values onTabSelected uses.
        tabLayout.getTabAt(0)?.customView?.let {
            val textView = it.findViewById<TextView>(R.id.tv_title)
            val indicator = it.findViewById<ImageView>(R.id.iv_indicator)
            indicator.visibility = View.VISIBLE
            textView.setTextColor(ContextCompat.getColor(this,R.color.black))
            textView.textSize = 14f
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {

                tab?.customView?.let { it ->
                    val textView = it.findViewById<TextView>(R.id.tv_title)
                    val indicator = it.findViewById<ImageView>(R.id.iv_indicator)
                    indicator.visibility = View.VISIBLE
                    textView.setTextColor(ContextCompat.getColor(this@CouponsActivity,R.color.black))
                    textView.textSize = 14f
                }
            }

            // INVISIBLE rather than GONE keeps the indicator's space, so the title does not shift
            // when selection moves.
            override fun onTabUnselected(tab: TabLayout.Tab?) {

                tab?.customView?.let { it ->
                    val textView = it.findViewById<TextView>(R.id.tv_title)
                    val indicator = it.findViewById<ImageView>(R.id.iv_indicator)
                    indicator.visibility = View.INVISIBLE
                    textView.setTextColor(ContextCompat.getColor(this@CouponsActivity,R.color.color6))
                    textView.textSize = 14f
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

    }


    /**
     * Inflated with a null parent, so the root's XML layout params are not applied. The title
     * starts in the unselected color6 at 14sp, and the indicator is fixed at 55dp by 3dp
     * (converted to pixels) and centered.
     */
    fun getView(s: String): View {
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.tab_auction_mall, null)

        val textView = inflate.findViewById<TextView>(R.id.tv_title)
        textView.text = s
        textView.setTextColor(ContextCompat.getColor(this,R.color.color6))
        textView.textSize = 14f

        val indicator = inflate.findViewById<ImageView>(R.id.iv_indicator)
        indicator.setImageResource(R.drawable.shape_buy_bg)
        indicator.setBackgroundResource(R.drawable.shape_buy_bg)
        val layoutParams = LinearLayout.LayoutParams(DisplayUtils.dip2px(this, 55f), DisplayUtils.dip2px(this, 3f))
        layoutParams.gravity = Gravity.CENTER
        indicator.layoutParams = layoutParams
        return inflate
    }
}
