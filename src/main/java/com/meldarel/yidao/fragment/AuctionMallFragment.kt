/*
 * Builds an auction-mall screen: a two-column grid of auction items whose adapter carries one
 * header view holding an icon row, two text marquees, two category grids and a scrollable tab
 * strip. initViewAndData sets up the grid and adapter, then initHeadView attaches the header to
 * that adapter, and then loadData requests the online listing. On a success status, one response
 * fills both category adapters and the item list. Marquee flipping follows the fragment lifecycle,
 * starting in onStart and stopping in onStop.
 */
package com.meldarel.yidao.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.sunfusheng.marqueeview.MarqueeView
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.AuctionMallAdapter
import com.meldarel.yidao.adapter.AuctionMallCategory2Adapter
import com.meldarel.yidao.adapter.AuctionMallCategoryAdapter
import com.meldarel.yidao.adapter.IconWithTitleAdapter
import com.meldarel.yidao.base.BaseFragment
import com.meldarel.yidao.bean.AuctionListBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.HomeCategoryBean
import com.meldarel.yidao.bean.IconBean
import com.meldarel.yidao.decoration.AucationCategoryItemDecoration
import com.meldarel.yidao.http.HttpObserver

class AuctionMallFragment : BaseFragment() {

    /**
     * Must be assigned in initViewAndData before initHeadView runs, because initHeadView calls
     * addHeaderView on it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: AuctionMallAdapter

    /**
     * Assigned from the header in initHeadView and null until then, so the null-checked calls in
     * onStart and onStop do nothing before that point.
     */
    var mvPaimai: MarqueeView<String>? = null
    var mvNews: MarqueeView<String>? = null
    var tabLayout: TabLayout? = null

    /**
     * Tab titles in display order; index 0 becomes the tab styled as selected during setup.
     */
    var tabList = listOf("国画", "书法", "篆刻", "油画", "工笔")

    override fun layoutResId(): Int {
        return R.layout.fragment_auction_mall
    }

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 2)

        // The adapter must exist before initHeadView, which adds the header to it.
        adapter = AuctionMallAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        initHeadView()
        loadData()
    }

    override fun loadData() {
        request(
            httpApi.online(),
            object : HttpObserver<BaseBean<AuctionListBean>>() {
                override fun onSuccess(t: BaseBean<AuctionListBean>) {
                    // Only statusCode 1 with non-null data updates the screen; any other response
                    // leaves all three adapters as they were.
                    if (t.statusCode == 1) {
                        t.data?.let {
                            // Six entries, each pairing a fixed label with a field of the
                            // response, shown by the three-column rvCategory1 grid as two rows of
                            // three.
                            val categoryList = listOf(
                                HomeCategoryBean("私人订制",it.tailor),
                                HomeCategoryBean("天天捡漏",it.leak),
                                HomeCategoryBean("即拍即得",it.shootAndGet),
                                HomeCategoryBean("潜力收藏",it.potential),
                                HomeCategoryBean("艺术家",it.artist),
                                HomeCategoryBean("美协书协",it.association)
                            )
                            // Four entries fill exactly one row of the four-column rvCategory2
                            // grid.
                            val category2List = listOf(
                                HomeCategoryBean("选题材",it.broadcast),
                                HomeCategoryBean("选价格",it.broadcast),
                                HomeCategoryBean("选款式",it.broadcast),
                                HomeCategoryBean("选风格",it.broadcast)
                            )
                            category1Adapter.replaceData(categoryList)
                            category2Adapter.replaceData(category2List)
                            adapter.replaceData(it.auction)
                        }
                    }
                }
            }
        )
    }

    /**
     * Property initializers run at construction, so both adapters exist before initHeadView binds
     * them and before loadData fills them, even though they are declared below loadData.
     */
    var category1Adapter = AuctionMallCategoryAdapter()
    var category2Adapter = AuctionMallCategory2Adapter()

    private fun initHeadView() {
        // Inflated with a null parent, so the layout_* attributes on the header's root are not
        // applied from any parent.
        var headerView =
            LayoutInflater.from(context).inflate(R.layout.item_auction_mall_header, null)
        headerView.findViewById<RecyclerView>(R.id.rv_icon).layoutManager =
            GridLayoutManager(context, 5)
        val homeIconAdapter = IconWithTitleAdapter()
        headerView.findViewById<RecyclerView>(R.id.rv_icon).adapter = homeIconAdapter
        homeIconAdapter.replaceData(createIconData())

        // The header's child views below are looked up through headerView directly, so adding it
        // to the adapter first does not affect those lookups.
        adapter.addHeaderView(headerView)

        mvPaimai = headerView.findViewById(R.id.mv_pai_mai)
        mvNews = headerView.findViewById(R.id.mv_news)

        val rvCategory1 = headerView.findViewById<RecyclerView>(R.id.rv_category1)
        val rvCategory2 = headerView.findViewById<RecyclerView>(R.id.rv_category2)
        tabLayout = headerView.findViewById<TabLayout>(R.id.tab_layout)

        rvCategory1.addItemDecoration(AucationCategoryItemDecoration(context))
        rvCategory1.layoutManager = GridLayoutManager(context, 3)
        rvCategory1.adapter = category1Adapter

        rvCategory2.layoutManager = GridLayoutManager(context, 4)
        rvCategory2.adapter = category2Adapter

        // Both marquees receive the same fixed list.
        val data = listOf("测试1", "测试4", "测试5", "测试6", "测试7", "测试8")

        mvPaimai?.startWithList(data)
        mvNews?.startWithList(data)

        // Relies on tabLayout being assigned above; if the header has no R.id.tab_layout, it stays
        // null and all tab setup is skipped.
        initTabLayout()
    }

    private fun initTabLayout() {
        tabLayout?.let { tabLayout ->
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            for (title in tabList) {
                var tab = tabLayout.newTab()
                // Each tab's custom view carries the tv_title and iv_indicator that the selection
                // styling below looks up.
                tab.customView = getTabView(title)
                tabLayout.addTab(tab)
            }

            //第一个Tab选中状态
            tabLayout.getTabAt(0)?.customView?.let { customView ->
                var tvTitle = customView.findViewById<TextView>(R.id.tv_title)
                var ivIndicator = customView.findViewById<ImageView>(R.id.iv_indicator)
                ivIndicator.visibility =
                    View.VISIBLE
                tvTitle.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                tvTitle.setTextSize(17f)
            }

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                // Reselecting a tab keeps its selected styling, so there is nothing to change.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.let { customView ->
                        var tvTitle = customView.findViewById<TextView>(R.id.tv_title)
                        var ivIndicator = customView.findViewById<ImageView>(R.id.iv_indicator)
                        // INVISIBLE rather than GONE keeps the indicator's space, so the tab's
                        // size does not change as selection moves.
                        ivIndicator.visibility = View.INVISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(context!!, R.color.white55))
                        // 16sp when unselected, against 17sp when selected; setTextSize(float)
                        // uses sp units.
                        tvTitle.setTextSize(16f)
                    }
                }

                // Applies the same styling as the first-tab block: visible indicator, white text,
                // 17sp.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.let { customView ->
                        var tvTitle = customView.findViewById<TextView>(R.id.tv_title)
                        var ivIndicator = customView.findViewById<ImageView>(R.id.iv_indicator)
                        ivIndicator.visibility =
                            View.VISIBLE
                        tvTitle.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                        tvTitle.setTextSize(17f)
                    }
                }

            })


        }
    }

    /**
     * Sets only the title; the indicator keeps its layout default until the first-tab block or a
     * selection callback changes it.
     */
    private fun getTabView(title: String): View {
        val view = LayoutInflater.from(context).inflate(R.layout.tab_auction_mall, null)
        view.findViewById<TextView>(R.id.tv_title).text = title
        return view
    }

    override fun onStart() {
        super.onStart()
        // Restarts flipping each time the fragment starts; stopping in onStop keeps the marquees
        // from animating while the fragment is not started.
        mvPaimai?.startFlipping()
        mvNews?.startFlipping()

    }

    override fun onStop() {
        super.onStop()
        mvPaimai?.stopFlipping()
        mvNews?.stopFlipping()
    }

    /**
     * Builds a fresh list of six identical fixed entries on each call.
     */
    fun createCategory1Data(): List<IconBean> {
        return listOf(
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai),
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai),
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai),
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai),
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai),
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai),
        )
    }

    /**
     * Builds a fresh list of four identical fixed entries on each call.
     */
    fun createCategory2Data(): List<IconBean> {
        return listOf(
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai),
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai),
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai),
            IconBean("一元起拍", R.mipmap.ic_yiyuanqipai)
        )
    }

    /**
     * Feeds the five-column rv_icon grid in initHeadView, so these five entries fill exactly one
     * row.
     */
    fun createIconData(): List<IconBean> {
        return listOf(
            IconBean("油画", R.mipmap.ic_paimai_guohua),
            IconBean("工笔", R.mipmap.ic_paimai_youhua),
            IconBean("写意", R.mipmap.ic_paimai_shufa),
            IconBean("人物", R.mipmap.ic_paimai_banhua),
            IconBean("风景", R.mipmap.ic_paimai_qita)
        )
    }

}
