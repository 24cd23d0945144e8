/*
 * Builds a two-column grid screen whose content is a header holding an image banner and a
 * five-column grid of painting-style icons. initViewAndData creates the main adapter first and
 * then calls initHeadView, which needs that adapter to attach the header. initHeadView fills the
 * banner through initBanner and the icon grid through createIconData. loadData has an empty body,
 * so nothing is fetched and the screen shows only what is built locally.
 */
package com.meldarel.yidao.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.YouHuaActivity
import com.meldarel.yidao.adapter.HomeCategoryAdapter
import com.meldarel.yidao.adapter.HomeOtherAdapter
import com.meldarel.yidao.adapter.IconWithTitleAdapter
import com.meldarel.yidao.adapter.ImageAdapter
import com.meldarel.yidao.base.BaseFragment
import com.meldarel.yidao.bean.HomeBean
import com.meldarel.yidao.bean.IconBean
import com.meldarel.yidao.decoration.CategoryItemDecoration
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.fragment_home.*

class YouHuaFragment : BaseFragment() {

    lateinit var rvCategory:RecyclerView
    lateinit var adapter: HomeOtherAdapter
    lateinit var banner: Banner<HomeBean, ImageAdapter>
    override fun layoutResId() = R.layout.fragment_home

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        recyclerView.layoutManager= GridLayoutManager(context,2)
        adapter= HomeOtherAdapter()
        recyclerView.adapter=adapter
        // This must run after adapter is assigned, because initHeadView calls
        // adapter.addHeaderView and reading the lateinit field earlier throws.
        initHeadView()
    }
    override fun loadData() {

    }

    fun initHeadView() {
        // Because the header is inflated with a null parent, the inflater does not apply the
        // layout_ attributes on the header's root.
        val headerView = LayoutInflater.from(context).inflate(R.layout.item_youhua_header,null)
        banner = headerView.findViewById(R.id.banner)
        initBanner()
        val rvIcon=headerView.findViewById<RecyclerView>(R.id.rvIcon)
        // Five columns lay out the ten icons from createIconData as two rows of five.
        rvIcon.layoutManager=GridLayoutManager(context,5)
        val homeIconAdapter= IconWithTitleAdapter()
        rvIcon.adapter=homeIconAdapter
        homeIconAdapter.replaceData(createIconData())
        adapter.addHeaderView(headerView)
        // Every icon opens the same YouHuaActivity whatever its position, and nothing starts if
        // the fragment has no context.
        homeIconAdapter.setOnItemClickListener { _, _, _ ->
            context?.apply {
                startActivity(Intent(this, YouHuaActivity::class.java))
            }
        }
    }
    private fun initBanner() {
        banner.setIndicator(RectangleIndicator(context))
        // This registers the fragment as the lifecycle owner that the banner observes.
        banner.addBannerLifecycleObserver(this)
        // dp2px returns whole pixels; for example, 12dp at density
        // 2 gives 24px.
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        // Unlike the width and the space, the radius is passed as a raw 2 rather than through
        // dp2px.
        banner.setIndicatorRadius(2)
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        // The margins run left, top, right, bottom: only the right uses the library's
        // INDICATOR_MARGIN, and the bottom is 12dp.
        banner.setIndicatorMargins(IndicatorConfig.Margins(0,0,BannerConfig.INDICATOR_MARGIN,BannerUtils.dp2px(12f)))
        // The three entries share the same id and image URL, so the banner cycles through one
        // picture three times.
        val list= listOf(
            HomeBean(0,"http://www.gallery.example/image/20200911083215008.png"),
            HomeBean(0,"http://www.gallery.example/image/20200911083215008.png"),
            HomeBean(0,"http://www.gallery.example/image/20200911083215008.png")
        )
        banner.setAdapter(ImageAdapter(list))
    }

    private fun initRvCategory() {
        val homeCategoryAdapter= HomeCategoryAdapter()
        rvCategory.layoutManager= GridLayoutManager(context,2)
        rvCategory.addItemDecoration(CategoryItemDecoration(context))
        rvCategory.adapter=homeCategoryAdapter
    }
    // The order of entries matters because the grid fills row by row. The first five labels form
    // the top row, and the last entry, the more icon, ends the second row.
    fun createIconData():List<IconBean>{
        return listOf(
            IconBean("写实",R.mipmap.ic_youhua_xieshi),
            IconBean("抽象",R.mipmap.ic_youhua_chouxiang),
            IconBean("简约",R.mipmap.ic_youhua_jianyue),
            IconBean("混搭",R.mipmap.ic_youhua_hunda),
            IconBean("风景",R.mipmap.ic_youhua_fengjing),

            IconBean("人物",R.mipmap.ic_youhua_renwu),
            IconBean("布面油彩",R.mipmap.ic_youhua_bumianyoucai),
            IconBean("木板油彩",R.mipmap.ic_youhua_mubanyoucai),
            IconBean("纸本油彩",R.mipmap.ic_youhua_zhibenyoucai),
            IconBean("更多",R.mipmap.ic_more_with_title)
        )
    }
}
