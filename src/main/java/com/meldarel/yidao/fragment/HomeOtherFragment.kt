/*
 * Shows one category tab of a home screen: a two-column grid of recommended items under a header
 * that holds a five-column icon grid, an image banner and a vertical text banner. getInstance
 * stores the category type in the arguments, and initViewAndData reads it back, builds the list
 * and header, starts loadAuction and fills typeMap. loadAuction fetches auctionHome for that type
 * and page, and on success feeds the text banner, image banner and grid. Icon taps turn the icon
 * title into an id through typeMap and pass it with the type to jumpYouhua, so typeMap must be
 * filled before any tap.
 */
package com.meldarel.yidao.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.BannerTextAdapter
import com.meldarel.yidao.adapter.HomeOtherAdapter
import com.meldarel.yidao.adapter.IconWithTitleAdapter
import com.meldarel.yidao.adapter.RecommedImageAdapter
import com.meldarel.yidao.base.BaseFragment
import com.meldarel.yidao.bean.AuctionHome
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.IconBean
import com.meldarel.yidao.bean.LittleMessage
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpNewsInfo
import com.meldarel.yidao.util.jumpYouhua
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils

class HomeOtherFragment : BaseFragment() {

    /**
     * Category sent to auctionHome and jumpYouhua, and the key for createIconData's icon list.
     */
    var type: Int = 0
    /**
     * Page number sent with each auctionHome request; loadData resets it to 1.
     */
    var page = 1
    /**
     * Needed before initHeaderView runs, because the header is attached to this adapter.
     */
    lateinit var adapter: HomeOtherAdapter

    lateinit var banner: Banner<Recommend, RecommedImageAdapter>
    lateinit var bannerHot: Banner<LittleMessage, BannerTextAdapter>
    /**
     * Title-to-id lookup, read only by the icon click listener.
     */
    lateinit var typeMap: HashMap<String, Int>

    companion object {
        // Puts the type into the fragment arguments under MSG1, so the framework keeps it when it
        // recreates the fragment.
        fun getInstance(type: Int): HomeOtherFragment {
            val fragment = HomeOtherFragment()
            val bundle = Bundle()
            bundle.putInt(MSG1, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These values (0..3) do not line up with the type cases 2..5 in createIconData. Keep them
     * apart when comparing.
     */
    enum class TypeEnum(val type: Int) {
        XIEYI(0), GONGBI(1), RENWU(2), FENGJING(3)
    }

    override fun layoutResId(): Int = R.layout.fragment_home_other

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        // Falls back to 0 when there are no arguments or no MSG1 entry, and 0 then picks
        // createIconData's else list.
        type = arguments?.getInt(MSG1, 0) ?: 0
        // The adapter is created before initHeaderView so that addHeaderView has a target.
        adapter = HomeOtherAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        initHeaderView()
        loadData()
        // Each grid item is a Recommend, and its auctionId opens the goods page.
        adapter.setOnItemClickListener { adapter, _, position ->
            val targetRecommend: Recommend = adapter!!.data[position] as Recommend
            jumpGoodsBuy(context, targetRecommend.auctionId)
        }
        // Fills typeMap last; the icon click listener registered above is its only reader.
        getHashMap()
    }

    fun initHeaderView() {
        // Inflated without a parent, so the root's layout_* attributes are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_other_header, null)
        val rvIcon = view.findViewById<RecyclerView>(R.id.rv_icon)
        banner = view.findViewById(R.id.banner)
        bannerHot = view.findViewById(R.id.banner_hot)
        rvIcon.layoutManager = GridLayoutManager(context, 5)
        val iconWithTitleAdapter = IconWithTitleAdapter()
        rvIcon.adapter = iconWithTitleAdapter
        // The icon list depends on type, which is already set at this point.
        iconWithTitleAdapter.replaceData(createIconData())
        initBanner()
        initBannerHot()
        // The header goes in only after both banners are configured.
        adapter.addHeaderView(view)

        iconWithTitleAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as IconBean
            var name = bean.title
            // Both variants share the same category id
            if (name.equals("大写意") || name.equals("小写意")) {
                name = "写意"
            }
            // Titles missing from typeMap give 0. For example, "更多" maps to 0, while "大写意" becomes
            // "写意" and maps to 2.
            val itemSecond = typeMap.get(name) ?: 0
            // Passes the fragment's type together with the chosen id.
            jumpYouhua(context, type, itemSecond)
        }

    }

    private fun initBannerHot() {
        // Vertical orientation makes the text messages scroll up and down instead of sideways.
        bannerHot.setOrientation(Banner.VERTICAL)
    }

    /**
     * Keys must match icon titles exactly. The ids run 1 to 24 and then 40 to 45, and every call
     * builds a new map.
     */
    public fun getHashMap() {
        typeMap = HashMap()
        typeMap.put("油画", 1)
        typeMap.put("写意", 2)
        typeMap.put("工笔", 3)
        typeMap.put("人物", 4)
        typeMap.put("风景", 5)
        typeMap.put("国画", 6)
        typeMap.put("书法", 7)
        typeMap.put("篆刻", 8)
        typeMap.put("花鸟", 9)
        typeMap.put("山水", 10)
        typeMap.put("简约", 11)
        typeMap.put("走兽", 12)
        typeMap.put("静物", 13)
        typeMap.put("抽象", 14)
        typeMap.put("版画", 15)
        typeMap.put("白描", 16)
        typeMap.put("水墨", 17)
        typeMap.put("中式", 18)
        typeMap.put("混搭", 19)
        typeMap.put("古典", 20)
        typeMap.put("水彩", 21)
        typeMap.put("欧式", 22)
        typeMap.put("淡彩", 23)
        typeMap.put("重彩", 24)
        typeMap.put("水粉", 40)
        typeMap.put("素描", 41)
        typeMap.put("写实", 42)
        typeMap.put("布面油彩", 43)
        typeMap.put("木板油彩", 44)
        typeMap.put("纸本油彩", 45)
    }

    private fun initBanner() {
        banner.setIndicator(RectangleIndicator(context))
        // Ties the banner to this fragment's lifecycle, so the auto loop follows it.
        banner.addBannerLifecycleObserver(this)
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        banner.setIndicatorRadius(2)
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        // Margins are left, top, right and bottom. The right margin is the library default, and
        // the bottom is 12dp converted to pixels.
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                0,
                0,
                BannerConfig.INDICATOR_MARGIN,
                BannerUtils.dp2px(12f)
            )
        )
        banner.isAutoLoop(true)
    }

    /**
     * A reload always starts again from page 1.
     */
    override fun loadData() {
        page = 1
        loadAuction()
    }


    fun loadAuction() {
        // Only onSuccess is overridden. Any error goes to HttpObserver's own handling and leaves
        // the views unchanged.
        request(getHttpApi().auctionHome(type, page), object : HttpObserver<BaseBean<AuctionHome>>() {
            override fun onSuccess(t: BaseBean<AuctionHome>) {
                // A status other than 1, or null data, leaves the banners and list as they are.
                if (t.statusCode == 1) {
                    val auction = t.data
                    if (auction != null) {
                        // Each successful response installs new adapters for both banners rather
                        // than updating the old ones.
                        bannerHot.setAdapter(BannerTextAdapter(auction.littleMessage))
                        banner.setAdapter(RecommedImageAdapter(auction.rotation))
                        // this@HomeOtherFragment is needed here because a bare this inside the
                        // anonymous observer is the observer, not the fragment.
                        banner.setOnBannerListener { data, _ ->
                            val bean: Recommend = data as Recommend
                            jumpGoodsBuy(this@HomeOtherFragment.context, bean.auctionId)
                        }
                        // Text banner items are LittleMessage, and their newsId opens the news
                        // page.
                        bannerHot.setOnBannerListener { data, _ ->
                            val bean: LittleMessage = data as LittleMessage
                            jumpNewsInfo(this@HomeOtherFragment.context, bean.newsId)

                        }
                        // Swaps out the whole list, which suits page 1 because nothing is
                        // appended.
                        adapter.replaceData(auction.recommend)
                    }
                }
            }
        })
    }


    /**
     * Chooses the header icons by type, and each case yields ten items to fill two rows of the
     * five-column grid. For example, type 2 gives "大写意" and "小写意" first, and both map to id 2
     * through the "写意" merge. Type 5 is 风景; 油画 (type 1) and any type outside 2..5, including
     * the default 0, use the else list.
     */
    fun createIconData(): List<IconBean> {
        return when (type) {
            5 -> {
                listOf(
                    IconBean("油画", R.mipmap.ic_fengjing_youhua),
                    IconBean("版画", R.mipmap.ic_fengjing_banhua),
                    IconBean("水彩", R.mipmap.ic_fengjing_shuicai),
                    IconBean("水粉", R.mipmap.ic_fengjing_shuifen),
                    IconBean("素描", R.mipmap.ic_fengjing_subiao),
                    IconBean("水墨", R.mipmap.ic_fengjing_shuimo),
                    IconBean("简约", R.mipmap.ic_fengjing_jianyue),
                    IconBean("中式", R.mipmap.ic_fengjing_zhongshi),
                    IconBean("混搭", R.mipmap.ic_fengjing_hunda),
                    IconBean("欧式", R.mipmap.ic_fengjingoushi),
                )
            }
            // The type 2 and type 3 entries pass extra IconBean arguments: 0 here and 1 for type
            // 3. The click listener reads only the title.
            2 -> {
                listOf(
                    IconBean("大写意", R.mipmap.ic_daxieyi, 0, 2),
                    IconBean("小写意", R.mipmap.ic_xiaoxieyi, 0, 2),
                    IconBean("水墨", R.mipmap.ic_shuimo, 0),
                    IconBean("中式", R.mipmap.ic_zhongshi, 0),
                    IconBean("油画", R.mipmap.ic_xieyi_youhua, 0),
                    IconBean("版画", R.mipmap.ic_banhua, 0),
                    IconBean("水粉", R.mipmap.ic_shuifen, 0),
                    IconBean("水彩", R.mipmap.ic_shuicai, 0),
                    IconBean("简约", R.mipmap.ic_jianyue, 0),
                    IconBean("更多", R.mipmap.ic_more_with_title, 0),
                )
            }
            3 -> {
                listOf(
                    IconBean("花鸟", R.mipmap.ic_huaniao, 1),
                    IconBean("山水", R.mipmap.ic_shanshui, 1),
                    IconBean("人物", R.mipmap.ic_gongbi_renwu, 1),
                    IconBean("走兽", R.mipmap.ic_gongbi_zoushou, 1),
                    IconBean("静物", R.mipmap.ic_gongbi_jingwu, 1),
                    IconBean("白描", R.mipmap.ic_gongbi_baimiao, 1),
                    IconBean("淡彩", R.mipmap.ic_gongbi_dancai, 1),
                    IconBean("重彩", R.mipmap.ic_gongbi_chongcai, 1),
                    IconBean("抽象", R.mipmap.ic_gongbi_chouxiang, 1),
                    IconBean("更多", R.mipmap.ic_more_with_title, 1),
                )
            }
            // Here "写意" and "工笔" are used directly as titles, so they map to ids 2 and 3 without
            // the merge.
            4 -> {
                listOf(
                    IconBean("白描", R.mipmap.ic_renwu_baimiao),
                    IconBean("写意", R.mipmap.ic_renwu_xieyi),
                    IconBean("工笔", R.mipmap.ic_renwu_gongbi),
                    IconBean("水墨", R.mipmap.ic_renwu_shuimo),
                    IconBean("油画", R.mipmap.ic_renwu_youhua),
                    IconBean("版画", R.mipmap.ic_renwu_banhua),
                    IconBean("中式", R.mipmap.ic_renwu_zhongshi),
                    IconBean("简约", R.mipmap.ic_renwu_jianyue),
                    IconBean("混搭", R.mipmap.ic_renwu_hunda),
                    IconBean("古典", R.mipmap.ic_renwu_gudian),
                )
            }
            else -> {
                // "风景" and "人物" in this list map to ids 5 and 4, and "写实" maps to 42.
                listOf(
                    IconBean("写实", R.mipmap.ic_youhua_xieshi),
                    IconBean("抽象", R.mipmap.ic_youhua_chouxiang),
                    IconBean("简约", R.mipmap.ic_youhua_jianyue),
                    IconBean("混搭", R.mipmap.ic_youhua_hunda),
                    IconBean("风景", R.mipmap.ic_youhua_fengjing),
                    IconBean("人物", R.mipmap.ic_youhua_renwu),
                    IconBean("布面油彩", R.mipmap.ic_youhua_bumianyoucai),
                    IconBean("木板油彩", R.mipmap.ic_youhua_mubanyoucai),
                    IconBean("纸本油彩", R.mipmap.ic_youhua_zhibenyoucai),
                    IconBean("更多", R.mipmap.ic_more_with_title),
                )
            }

        }
    }
}
