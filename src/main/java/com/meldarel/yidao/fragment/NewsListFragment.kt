/*
 * Hosts four NewsFragment pages, categories 1 to 4, in a ViewPager with a scrollable TabLayout
 * that uses custom tab views. fragmentList and tabList are aligned by index: the pager adapter
 * reads both, and initTabLayout takes each tab's custom view title from tabList. A tab listener
 * restyles the selected tab with a visible indicator and white title, and the unselected one with
 * a hidden indicator and white55 title. On each resume the publish button is shown with a click
 * handler only when DBManager reports a current user.
 */
package com.meldarel.yidao.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseFragment
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.news.UpdateNewsActivity
import kotlinx.android.synthetic.main.fragment_news_list.*

class NewsListFragment : BaseFragment() {

    override fun layoutResId() = R.layout.fragment_news_list

    // Built along with this fragment; index i holds category i+1 and must line up with tabList[i].
    var fragmentList: List<Fragment> = listOf(
        NewsFragment.getInstance(1),
        NewsFragment.getInstance(2),
        NewsFragment.getInstance(3),
        NewsFragment.getInstance(4)
    )
    // Must have as many entries as fragmentList, since both the tab setup and getPageTitle index
    // it by position.
    var tabList = listOf("新闻头条", "拍卖新闻", "艺术课堂", "艺术动态")
    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        // With this behavior only the visible page reaches RESUMED; the other pages stop at
        // STARTED.
        viewPager.adapter = HomeListAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        initTabLayout()
    }

    // Left empty because each child NewsFragment loads its own data.
    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so a login or logout made elsewhere shows up on return; the
        // click listener is set only in the visible case.
        iv_publish.visibility = if (DBManager.getCurrentUser() != null) {
            iv_publish.setOnClickListener { startActivity(Intent(context, UpdateNewsActivity::class.java))
            }
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun initTabLayout() {
        tabLayout?.let {
            it.tabMode = TabLayout.MODE_SCROLLABLE
            // setupWithViewPager builds the tabs from the adapter, so the custom views can only be
            // attached after it, one per page.
            it.setupWithViewPager(viewPager)//与Viewpager连接
            for (i in 0 until it.tabCount) {
                it.getTabAt(i)?.customView = getTabView(tabList[i])
            }
            // The first tab is styled as selected by hand because the listener added below is not
            // called for the selection that already exists.
            it.getTabAt(0)?.customView?.apply {
                val tvTitle: TextView = findViewById(R.id.tv_title)
                val ivIndicator: ImageView = findViewById(R.id.iv_indicator)
                ivIndicator.visibility = View.VISIBLE
                this@NewsListFragment.context?.let { ctx ->
                    tvTitle.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                }
                tvTitle.textSize = 16f
            }
            // Selection and unselection only toggle the indicator and the title color; both keep
            // the size at 16.
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val customView = tab?.customView
                    if (customView != null) {
                        val tvTitle: TextView = customView.findViewById(R.id.tv_title)
                        val ivIndicator: ImageView =
                            customView.findViewById(R.id.iv_indicator)
                        ivIndicator.visibility = View.INVISIBLE
                        // The color is changed only while the fragment has a context.
                        context?.let { ctx ->
                            tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.white55
                                )
                            )
                        }
                        tvTitle.textSize = 16f
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val customView = tab?.customView
                    if (customView != null) {
                        val tvTitle: TextView = customView.findViewById(R.id.tv_title)
                        val ivIndicator: ImageView =
                            customView.findViewById(R.id.iv_indicator)
                        ivIndicator.visibility = View.VISIBLE
                        context?.let { ctx ->
                            tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.white
                                )
                            )
                        }
                        tvTitle.textSize = 16f
                    }
                }
            })
        }
    }

    private fun getTabView(title: String): View {
        // Each call inflates a new tab view without a parent and sets its title.
        return LayoutInflater.from(context).inflate(R.layout.tab_auction_mall, null).apply {
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    inner class HomeListAdapter(fragmentManager: FragmentManager, behavior: Int) :
        FragmentPagerAdapter(fragmentManager, behavior) {
        /**
         * Returns the same prebuilt instance for each position; FragmentPagerAdapter calls this
         * only when no fragment for that page is already in the manager.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount() = fragmentList.size

        override fun getPageTitle(position: Int): CharSequence {
            return tabList[position]
        }

    }
}
