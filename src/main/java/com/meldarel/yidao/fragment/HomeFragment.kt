/*
 * Builds a home screen: a two-column list of auction items topped by two header views, a banner
 * carousel and a block with an icon grid, four filter buttons and a category grid. loadData asks
 * the home endpoint for the current user's payload and fills the banner, the category grid and the
 * main list in one pass. The filter buttons either rerun loadData or call loadDataList, which
 * swaps only the main list. initViewAndData must create the main adapter, then build the headers,
 * then load, because the headers attach to that adapter and loadData writes into views the headers
 * create.
 */
package com.meldarel.yidao.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.HomeAdapter
import com.meldarel.yidao.adapter.HomeCategoryAdapter
import com.meldarel.yidao.adapter.HomeIconAdapter
import com.meldarel.yidao.adapter.ImageAdapter
import com.meldarel.yidao.base.BaseFragment
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.HomeBean
import com.meldarel.yidao.bean.HomeCategoryBean
import com.meldarel.yidao.bean.HomeListBean
import com.meldarel.yidao.bean.IconBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.decoration.CategoryItemDecoration
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.jumpArtist
import com.meldarel.yidao.util.jumpCainixihuan
import com.meldarel.yidao.util.jumpDaShi
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpGuDong
import com.meldarel.yidao.util.jumpGuhua
import com.meldarel.yidao.util.jumpGuohua
import com.meldarel.yidao.util.jumpMeirihaohua
import com.meldarel.yidao.util.jumpMingJia
import com.meldarel.yidao.util.jumpNewGoods
import com.meldarel.yidao.util.jumpQianLi
import com.meldarel.yidao.util.jumpShuFa
import com.meldarel.yidao.util.jumpTeMai
import com.meldarel.yidao.util.jumpXianDai
import com.meldarel.yidao.util.jumpXinRen
import com.meldarel.yidao.util.jumpZhuanke
import com.meldarel.yidao.util.show
import com.meldarel.yidao.widght.MyGridLayoutManager
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : BaseFragment() {
    // Assigned in initHeadView from the inflated banner header; loadData and onStop use it
    // afterwards.
    lateinit var banner: Banner<HomeBean, ImageAdapter>
    lateinit var adapter: HomeAdapter
    lateinit var rvCategory: RecyclerView

    // Created in initRvCategory, which runs at the end of initHeadView, so it exists before
    // loadData calls replaceData on it.
    lateinit var homeCategoryAdapter: HomeCategoryAdapter

    override fun layoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        this.view!!.recyclerView.layoutManager = MyGridLayoutManager(context, 2)
        adapter = HomeAdapter()
        this.view!!.recyclerView.adapter = adapter
        this.view!!.recyclerView.isFocusableInTouchMode = false
        this.view!!.recyclerView.setHasFixedSize(true)

        // Must follow the adapter assignment above, since it calls adapter.addHeaderView, and
        // precede loadData, which uses banner and homeCategoryAdapter.
        initHeadView()
        // The cast expects every list item to be a Recommend, which is the type loadDataList
        // supplies.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = (adapter.data[position] as Recommend);
            jumpGoodsBuy(context, bean.auctionId)
        }

        // With pull-to-refresh and load-more both off, the list changes only through loadData or
        // loadDataList.
        this.view!!.smartRefreshLayout.setEnableRefresh(false)
        this.view!!.smartRefreshLayout.setEnableLoadMore(false)

        loadData()
    }

    override fun loadData() {
        val userId = DBManager.getUserId()
        request(getHttpApi().home(userId), object : HttpObserver<BaseBean<HomeListBean>>() {
            override fun onSuccess(t: BaseBean<HomeListBean>) {
                // Only statusCode 1 counts as success; any other code shows t.msg, and success
                // with null data changes nothing on screen.
                if (t.statusCode == 1) {
                    val data = t.data
                    if (data != null) {
                        // The third argument is the index that initRvCategory's click handler
                        // switches on, not the tile's position: the 1st tile carries 0 and opens
                        // jumpCainixihuan, the 2nd and 5th both carry 4 and open jumpTeMai, the
                        // 3rd carries 2 (jumpXinRen), the 4th carries 1 (jumpMeirihaohua), and the
                        // 6th carries 5 (jumpDaShi).
                        val homeCategoryList = listOf(
                            HomeCategoryBean("猜你喜欢", data.love, 0), HomeCategoryBean(getString(R.string.thousand_zone), data.daily, 4),
                            HomeCategoryBean(getString(R.string.ten_thousand_zone), data.newPeople, 2), HomeCategoryBean(getString(R.string.hundred_thousand_zone), data.masterpieces, 1),
                            HomeCategoryBean(getString(R.string.milion_dollar_zone), data.days, 4), HomeCategoryBean(getString(R.string.masterpiece), data.broadcast, 5),
                        )

                        val rotation = data.rotation
                        // A new ImageAdapter is set and the listener re-registered on every
                        // loadData call, including each tap on the "all" button.
                        banner.setAdapter(ImageAdapter(rotation))
                        banner.start()
                        // Inside this lambda, data is the tapped banner item, which shadows the
                        // outer payload of the same name.
                        banner.setOnBannerListener { data, position ->
                            val homeBean=(data as HomeBean)
                            jumpGoodsBuy(context, homeBean.auctionId)
                        }
                        homeCategoryAdapter.replaceData(homeCategoryList)
                        adapter.replaceData(data.auction)
                    }
                } else {
                    show(t.msg)
                }


            }
        })
    }

    fun initHeadView() {
        // Both headers are inflated without a parent and only get one when added to the adapter
        // below.
        val headerBanner = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null)
        val headerView = LayoutInflater.from(context).inflate(R.layout.item_home_header, null)


        // banner has to be assigned before initBanner configures it.
        banner = headerBanner.findViewById(R.id.banner)
        rvCategory = headerView.findViewById(R.id.rv_category)
        initBanner()

        //banner下面图标布局

        val rvIcon = headerView.findViewById<RecyclerView>(R.id.rv_icon)
        // Five columns make the ten entries from createIconData fill two rows.
        val layoutManager = GridLayoutManager(context, 5)
        rvIcon.layoutManager = layoutManager

        val iconAdapter = HomeIconAdapter()

        rvIcon.adapter = iconAdapter

        // Icon order here is what the click handler below maps by position, so both lists must
        // change together.
        iconAdapter.replaceData(createIconData())

        // Headers appear in the order they are added: banner first, then the icon and category
        // block.
        adapter.addHeaderView(headerBanner)
        adapter.addHeaderView(headerView)

        //图标的点击事件
        iconAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                // For example, tapping position 3 ("古画专区", the fourth icon) calls jumpGuhua.
                0 -> {
                    jumpNewGoods(context)
                }
                1 -> {
                    jumpArtist(context)
                }
                2 -> {
                    jumpXianDai(context)
                }
                3 -> {
                    jumpGuhua(context)
                }
                4 -> {
                    jumpGuDong(context)
                }
                5 -> {
                    jumpQianLi(context)
                }
                6 -> {
                    jumpMingJia(context)
                }
                7 -> {
                    jumpShuFa(context)
                }
                8 -> {
                    jumpZhuanke(context)
                }
                9 -> {
                    jumpGuohua(context)
                }
            }
        }
        //图标下面的四个按钮

        headerView.findViewById<LinearLayout>(R.id.ll_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // "All" reruns the full home request, so the banner and categories are refreshed
                // too, not just the list.
                loadData()
            }
        })
        headerView.findViewById<LinearLayout>(R.id.ll_live).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // The other three buttons pass type 1, 2 and 3 to loadDataList.
                loadDataList(1)
            }
        })
        headerView.findViewById<LinearLayout>(R.id.ll_good).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                loadDataList(2)
            }
        })
        headerView.findViewById<LinearLayout>(R.id.ll_buyer_show).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                loadDataList(3)
            }
        })
        initRvCategory()

    }

    fun loadDataList(type: Int) {
        // Only the main list is replaced; the banner and category grid keep whatever loadData last
        // set.
        request(getHttpApi().search(1, type = type), object : HttpObserver<BaseBean<List<Recommend>>>() {
            override fun onSuccess(t: BaseBean<List<Recommend>>) {
                if (t.statusCode == 1) {
                    val data = t.data
                    if(data!=null){
                        // A null payload leaves the current list as it is.
                        adapter.replaceData(data)
                    }
                } else {
                    show(t.msg)
                }
            }
        })
    }

    /**
     * 图标下面文本和图标数据
     */
    fun createIconData(): List<IconBean> {
        // The order of this list is the position mapping used by the icon click handler in
        // initHeadView.
        return listOf<IconBean>(
            IconBean("新作上线", R.mipmap.ic_xinpin),
            IconBean("艺术家专场", R.mipmap.ic_yishu_zhuan_chang),
            IconBean("现代特色", R.mipmap.ic_xian_dai_te_se),
            IconBean("古画专区", R.mipmap.ic_guhuazhuanqu),
            IconBean("古董专场", R.mipmap.ic_gudongzhuanqu),
            IconBean("潜力收藏", R.mipmap.ic_xinlishoucang),
            IconBean("名家名作", R.mipmap.ic_mingjiamingzuo),
            IconBean("书法专场", R.mipmap.ic_shufanzhuanqu),
            IconBean("篆刻专场", R.mipmap.ic_zuankezhuanchang),
            IconBean("国画专场", R.mipmap.ic_guohuazhuanchang),
        )
    }

    /**
     * 初始化banner轮播
     */
    private fun initBanner() {
        // Indicator sizes below go through BannerUtils.dp2px, so 12F and 4F are
        // density-independent sizes converted to pixels.
        val bannerIndicator = RectangleIndicator(context)
        banner.setIndicator(bannerIndicator)
        banner.addBannerLifecycleObserver(this) //添加生命周期观察者   必须要添加
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12F)) //设置指示器选中宽度
        banner.setIndicatorSpace(BannerUtils.dp2px(4F)) //设置指示器间隔
        banner.setIndicatorRadius(2) //设置指示器圆角
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT) //设置指示器位置：右对齐
        banner.setIndicatorMargins(IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(12F))) //设置指示器位置边距
        // Looping is only enabled here; the carousel runs once loadData sets an adapter and calls
        // start.
        banner.isAutoLoop(true) //自动循环
    }

    override fun onStop() {
        super.onStop()
        // Stops the carousel whenever the fragment stops, alongside the lifecycle observer
        // registered in initBanner.
        banner.onStop(this) //停止轮播
    }


    private fun initRvCategory() {
        homeCategoryAdapter = HomeCategoryAdapter()
        rvCategory.layoutManager = GridLayoutManager(context, 2)
        // The item decoration applies to the two-column category grid only, not to the main list.
        rvCategory.addItemDecoration(CategoryItemDecoration(context))
        rvCategory.adapter = homeCategoryAdapter


        homeCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = (adapter.data[position] as HomeCategoryBean)
            // Dispatch uses the index stored in each HomeCategoryBean, so tiles can be reordered
            // in loadData without changing their targets; indices 3 and 5 both open jumpDaShi.
            when (bean.index) {
                0 -> {
                    jumpCainixihuan(context)
                }
                1 -> {
                    // Every category destination except index 0 receives the tile's title.
                    jumpMeirihaohua(context, bean.title)
                }
                2 -> {
                    jumpXinRen(context, bean.title)
                }
                3 -> {
                    jumpDaShi(context, bean.title)
                }
                4 -> {
                    jumpTeMai(context, bean.title)
                }
                5 -> {
                    jumpDaShi(context, bean.title)
                }
            }
        }
    }
}
