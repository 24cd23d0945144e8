/*
 * Builds a product-recommendation screen: a toolbar, an auto-looping banner and a two-column grid
 * whose header holds four product slots and six category shortcuts. initViewAndData wires the
 * views and listeners, then calls initBanner to configure the banner and loadData to request the
 * home data for the current user id. On status code 1 the response is kept in liveBean and feeds
 * the banner, the grid (characterList first, then auctionSimpleList tagged as type 1) and the
 * header slots via setLove. Header slot taps read liveBean at tap time, so taps before a
 * successful response do nothing.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gyf.immersionbar.ImmersionBar
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.CainiXihuanAdapter
import com.meldarel.yidao.adapter.RecommedImageAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.Itemize
import com.meldarel.yidao.bean.LiveBean
import com.meldarel.yidao.bean.LoveBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.DisplayUtils
import com.meldarel.yidao.util.GridItemDecoration
import com.meldarel.yidao.util.jumpArtistInfo
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpYouhua
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils

class CaiNiXiHuanActivity : BaseActivity() {


    /**
     * Holds the header view plus both kinds of grid items; the item click listener relies on the
     * itemType values set in loadData.
     */
    lateinit var adapter: CainiXihuanAdapter
    /**
     * Assigned in initBanner; loadData's success callback uses it, so initBanner has to run before
     * any response is handled.
     */
    lateinit var banner: Banner<Recommend, RecommedImageAdapter>

    /**
     * The four image/text pairs below come from the header view in initViewAndData and are filled
     * by setLove; their order matches indexes 0 to 3 of the loves list.
     */
    lateinit var ivGoods1: RoundedImageView
    lateinit var tvGoods1: TextView
    lateinit var ivGoods2: RoundedImageView
    lateinit var tvGoods2: TextView
    lateinit var ivGoods3: RoundedImageView
    lateinit var tvGoods3: TextView
    lateinit var ivGoods4: RoundedImageView
    lateinit var tvGoods4: TextView

    /**
     * Stays null until a response with status code 1 and non-null data arrives; every header slot
     * listener checks it before reading loves.
     */
    var liveBean: LiveBean? = null

    override fun layoutResId(): Int {
        return R.layout.activity_cai_ni_xi_huan
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "猜你喜欢"

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // Spacing is 12dp converted to pixels, and the first argument matches the two spans of the
        // layout manager above.
        recyclerView.addItemDecoration(GridItemDecoration(2, 1, DisplayUtils.dip2px(this, 12f), true))
        adapter = CainiXihuanAdapter()
        recyclerView.adapter = adapter

        val layoutInflater = LayoutInflater.from(this)
        val headView = layoutInflater.inflate(R.layout.item_cai_ni_xi_huan_header, null)

        // Each slot opens the product at its own index only when loves is long enough; with two
        // loves, taps on slots 3 and 4 do nothing.
        headView.findViewById<LinearLayout>(R.id.ll_goods_1).setOnClickListener {
            liveBean?.let {
                val loves = it.loves
                if (loves != null && loves.size > 0) {
                    val bean = loves[0]
                    jumpGoodsBuy(instance, bean.auctionId)
                }
            }
        }

        headView.findViewById<LinearLayout>(R.id.ll_goods_2).setOnClickListener {
            liveBean?.let {
                val loves = it.loves
                if (loves != null && loves.size > 1) {
                    val bean = loves[1]
                    jumpGoodsBuy(instance, bean.auctionId)
                }
            }
        }

        headView.findViewById<LinearLayout>(R.id.ll_goods_3).setOnClickListener {
            liveBean?.let {
                val loves = it.loves
                if (loves != null && loves.size > 2) {
                    val bean = loves[2]
                    jumpGoodsBuy(instance, bean.auctionId)
                }
            }
        }

        headView.findViewById<LinearLayout>(R.id.ll_goods_4).setOnClickListener {
            liveBean?.let {
                val loves = it.loves
                if (loves != null && loves.size > 3) {
                    val bean = loves[3]
                    jumpGoodsBuy(instance, bean.auctionId)
                }
            }
        }

        ivGoods1 = headView.findViewById(R.id.iv_goods_1)
        ivGoods2 = headView.findViewById(R.id.iv_goods_2)
        ivGoods3 = headView.findViewById(R.id.iv_goods_3)
        ivGoods4 = headView.findViewById(R.id.iv_goods_4)

        tvGoods1 = headView.findViewById(R.id.tv_goods_1)
        tvGoods2 = headView.findViewById(R.id.tv_goods_2)
        tvGoods3 = headView.findViewById(R.id.tv_goods_3)
        tvGoods4 = headView.findViewById(R.id.tv_goods_4)

        // The six shortcuts differ only in the first argument passed to jumpYouhua (1 to 5, then
        // 17); the second is always 0.
        headView.findViewById<ImageView>(R.id.iv_youhua).setOnClickListener {
            jumpYouhua(instance, 1, 0)
        }
        headView.findViewById<ImageView>(R.id.iv_xieyi).setOnClickListener {
            jumpYouhua(instance, 2, 0)
        }
        headView.findViewById<ImageView>(R.id.iv_gongbi).setOnClickListener {
            jumpYouhua(instance, 3, 0)
        }
        headView.findViewById<ImageView>(R.id.iv_ren_wu).setOnClickListener {
            jumpYouhua(instance, 4, 0)
        }
        headView.findViewById<ImageView>(R.id.iv_fengjing).setOnClickListener {
            jumpYouhua(instance, 5, 0)
        }
        headView.findViewById<ImageView>(R.id.iv_shuimo).setOnClickListener {
            jumpYouhua(instance, 17, 0)
        }

        adapter.addHeaderView(headView)

        // Type 1 items are the products appended from auctionSimpleList and open the purchase page
        // by auctionId; other items open artist info only when they are LoveBean, and anything
        // else is ignored.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as MultiItemEntity
           if (data.itemType == 1) { //商品
               val goodsData = data as Recommend
               jumpGoodsBuy(this, goodsData.auctionId)
           } else if (data is LoveBean) {
                jumpArtistInfo(instance, data.characterId)
           }
        }

        // initBanner comes before loadData so that banner is assigned before the response callback
        // uses it.
        initBanner()
        loadData()
    }

    fun initBanner() {
        banner = findViewById(R.id.banner)

        // Indicator styling only; the bottom margin of 35dp lifts the indicator above the banner's
        // lower edge.
        banner.setIndicator(RectangleIndicator(this))
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        banner.setIndicatorRadius(2)
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                0,
                0,
                BannerConfig.INDICATOR_MARGIN,
                BannerUtils.dp2px(35f)
            )
        )
        banner.isAutoLoop(true)
    }

    override fun loadData() {
        // The request carries the user id from DBManager; results arrive in the observer below.
        request(getHttpApi().loveHome(DBManager.getUserId()), object: HttpObserver<BaseBean<LiveBean>>() {
            override fun onSuccess(t: BaseBean<LiveBean>) {
                // Only status code 1 is handled; any other code, or a null data field, leaves the
                // screen as it was.
                when(t.statusCode) {
                    1 -> {
                        t.data?.let {
                            liveBean = it
                            //设置轮播图效果
                            banner.setAdapter(RecommedImageAdapter(it.rotation))
                            // The banner items are the Recommend entries from rotation, so the
                            // click data is cast back to Recommend to read its auctionId.
                            banner.setOnBannerListener { data, _ ->
                                val bean = data as Recommend
                                jumpGoodsBuy(this@CaiNiXiHuanActivity, bean.auctionId)
                            }

                            // replaceData must come first: it clears the list, so running it after
                            // addData would drop the products appended below.
                            adapter.replaceData(it.characterList)

                            // Tagging each product as type 1 is what the grid click listener
                            // checks to send a tap to the purchase page.
                            it.auctionSimpleList.forEach { item ->
                                item.itemType = 1
                            }

                            adapter.addData(it.auctionSimpleList)

                            //设置商品 以及商品名称
                            setLove(it.loves)
                            setItem(it.itemizes)
                        }
                    }
                }

            }
        })
    }

    private fun setItem(itemizes: List<Itemize>) {

    }

    /**
     * Fills one slot per available entry, up to four; a list of six shows only the first four, and
     * with two entries slots 3 and 4 keep whatever they showed before.
     */
    private fun setLove(loves: List<Recommend>) {
        loves.let {
            if (it.size >= 1) {
                Glide.with(this).load(it[0].cover).into(ivGoods1)
                tvGoods1.text = it[0].name
            }

            if (it.size >= 2) {
                Glide.with(this).load(it[1].cover).into(ivGoods2)
                tvGoods2.text = it[1].name
            }

            if (it.size >= 3) {
                Glide.with(this).load(it[2].cover).into(ivGoods3)
                tvGoods3.text = it[2].name
            }

            if (it.size >= 4) {
                Glide.with(this).load(it[3].cover).into(ivGoods4)
                tvGoods4.text = it[3].name
            }

        }
    }


}
