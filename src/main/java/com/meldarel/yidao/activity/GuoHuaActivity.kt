/*
 * Builds the 国画 category home screen: a six-icon grid, an image banner, a news banner, a discount
 * card, two picture tiles and a two-column grid of items. initViewAndData sets up every view and
 * its click handling first, then calls loadData. loadData requests partHome(3) and, on a
 * successful response, fills those views from the returned PartHomeBean. That bean is kept in
 * partHomeBean and shared with the discount-card tap and the news banner's page counter, which do
 * nothing until a response has arrived.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.IconAndTitleAdapter
import com.meldarel.yidao.adapter.ImageAdapter
import com.meldarel.yidao.adapter.RecommedImageAdapter
import com.meldarel.yidao.adapter.ShuFaAdapter
import com.meldarel.yidao.adapter.ZiXuanAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.HomeBean
import com.meldarel.yidao.bean.IconBean
import com.meldarel.yidao.bean.LittleMessage
import com.meldarel.yidao.bean.PartHomeBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpJingXuan
import com.meldarel.yidao.util.jumpNewsInfo
import com.meldarel.yidao.util.jumpYouhua
import com.meldarel.yidao.util.jumpZiXun
import com.meldarel.yidao.util.show
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

/**
 * 国画首页
 */
class GuoHuaActivity : BaseActivity() {

    /**
     * Assigned in initViewAndData before loadData runs, so the success callback's replaceData call
     * always finds it set.
     */
    lateinit var adapter: ShuFaAdapter
    /**
     * Stays null until a response with statusCode 1 and non-null data arrives; every reader uses a
     * null-safe run, so early taps and page changes are ignored.
     */
    var partHomeBean: PartHomeBean? = null

    override fun layoutResId(): Int {
        return R.layout.activity_guo_hua
    }



    /**
     * Views are configured before loadData so the response only has to swap adapters and fill in
     * text and images.
     */
    override fun initViewAndData(savedInstanceState: Bundle?) {

        ImmersionBar.with(this).statusBarView(R.id.statusBarView).init()

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).text = "国画专区"

        initIcon();

        initBanner()
        initBannerZiXun()

        adapter = ShuFaAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter


        // Items come from the recommend list given to replaceData in loadData, so the cast to
        // Recommend matches what the grid holds.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data: Any? = adapter.data[position]
            data as Recommend
            jumpGoodsBuy(getInstance(), data.auctionId)
        }

        //折扣
        findViewById<LinearLayout>(R.id.ll_zhekou).setOnClickListener {
            // A tap does nothing if data has not loaded yet or the response has no lottery.
            partHomeBean?.run {
                lottery?.run {
                    jumpGoodsBuy(getInstance(), auctionId)
                }

            }
        }
        //赏心悦目
        findViewById<LinearLayout>(R.id.ll_shangxin).setOnClickListener {
            // Both tiles pass 3, the same value sent to partHome; only the last argument differs:
            // 1 here, 2 for 口碑关注.
            jumpJingXuan(getInstance(), 3,1)
        }
        //口碑关注
        findViewById<LinearLayout>(R.id.ll_guanzhu).setOnClickListener {
            jumpJingXuan(getInstance(), 3,2)
        }
        //查看更多
        findViewById<TextView>(R.id.tv_look).setOnClickListener {
            // Opens the news list with the value 7.
            jumpZiXun(this,7)
        }

        loadData()
    }

    /**
     * Three columns lay out the six icons from createIconData in two rows, and a tap's position
     * selects the arguments for jumpYouhua.
     */
    private fun initIcon(){
        findViewById<RecyclerView>(R.id.rv_icon).layoutManager = GridLayoutManager(this, 3)
        var iconAdapter = IconAndTitleAdapter()
        findViewById<RecyclerView>(R.id.rv_icon).adapter = iconAdapter

        iconAdapter.replaceData(createIconData())

        // Position indexes createIconData, so 0 is 人物 and 5 is 传统; only 传统 passes a non-zero last
        // argument (8).
        iconAdapter.setOnItemClickListener { adapter, view, position ->
            when(position){
                0 -> jumpYouhua(getInstance(),4,0,0)

                1 -> jumpYouhua(getInstance(),10,0,0)

                2 -> jumpYouhua(getInstance(),9,0,0)

                3 -> jumpYouhua(getInstance(),3,0,0)

                4 -> jumpYouhua(getInstance(),2,0,0)

                5 -> jumpYouhua(getInstance(),20,0,8)

            }
        }
    }

    /**
     * 国画分类图标
     */
    fun createIconData(): List<IconBean> {
        return listOf(
            IconBean("人物",R.mipmap.ic_guohua_renwu),
            IconBean("山水",R.mipmap.ic_guohua_shanshui),
            IconBean("花鸟",R.mipmap.ic_guohua_huaniao),
            IconBean("工笔",R.mipmap.ic_guohua_gongbi),
            IconBean("写意",R.mipmap.ic_guohua_xieyi),
            IconBean("传统",R.mipmap.ic_guohua_chuantong)
        )
    }


    /**
     * dp2px returns a Float in pixels, which toInt truncates: the selected indicator is 12dp wide
     * with 4dp gaps, and the indicators sit at the right.
     */
    private fun initBanner() {
        findViewById<Banner<HomeBean, ImageAdapter>>(R.id.banner).setIndicator(
            RectangleIndicator(
                this
            )
        )
        findViewById<Banner<HomeBean, ImageAdapter>>(R.id.banner).setIndicatorSelectedWidth(
            BannerUtils.dp2px(
                12.0F
            ).toInt()
        )
        findViewById<Banner<HomeBean, ImageAdapter>>(R.id.banner).setIndicatorSpace(
            BannerUtils.dp2px(
                4.0F
            ).toInt()
        )
        findViewById<Banner<HomeBean, ImageAdapter>>(R.id.banner).setIndicatorRadius(2)
        findViewById<Banner<HomeBean, ImageAdapter>>(R.id.banner).setIndicatorGravity(
            IndicatorConfig.Direction.RIGHT
        )
        // Three identical HomeBean images fill the banner until loadData sets a
        // RecommedImageAdapter on the same view. The differing generic arguments are erased at
        // runtime, so both findViewById calls return the same Banner.
        var data: MutableList<HomeBean> = mutableListOf()
        data.add(HomeBean(0, "http://img.example/image/20200911083215008.png"))
        data.add(HomeBean(0, "http://img.example/image/20200911083215008.png"))
        data.add(HomeBean(0, "http://img.example/image/20200911083215008.png"))
        findViewById<Banner<HomeBean, ImageAdapter>>(R.id.banner).isAutoLoop(true)
        findViewById<Banner<HomeBean, ImageAdapter>>(R.id.banner).setAdapter(ImageAdapter(data))
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * The news banner is registered as a lifecycle observer of this activity, loops automatically
     * and has no indicator; the tv_zixun_num text acts as its page counter.
     */
    private fun initBannerZiXun() {
        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).addBannerLifecycleObserver(
            this
        )
        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setBannerGalleryEffect(
            0,
            85,
            12
        )
        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).removeIndicator()
        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).isAutoLoop(true)
        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).addOnPageChangeListener(
            object : OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Positions are zero-based, so with five messages page 2 shows "3/5"; size belongs
                // to littleMessage through the nested run. Before data loads, or when
                // littleMessage is null, the text is left as it is.
                override fun onPageSelected(position: Int) {
                    partHomeBean?.run {
                        littleMessage?.run {
                            findViewById<TextView>(R.id.tv_zixun_num).text =
                                "${(position + 1)}/${size}"
                        }
                    }
                }
            })
    }

    /**
     * Only statusCode 1 updates the screen; a successful response with null data changes nothing,
     * and any other code shows t.msg.
     */
    override fun loadData() {

        request(getHttpApi().partHome(3), object : HttpObserver<BaseBean<PartHomeBean>>() {
            override fun onSuccess(t: BaseBean<PartHomeBean>) {
                if (t.statusCode == 1) {
                    t.data?.run {
                        // Stored before the views are updated so the click and page listeners see
                        // the same bean that filled the views.
                        this@GuoHuaActivity.partHomeBean = this
                        // Replaces the three fixed images with the response's rotation list, then
                        // starts playback.
                        findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setAdapter(
                            RecommedImageAdapter(rotation)
                        )
                        findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).start()
                        // The news banner gets its first adapter here, so it stays empty until the
                        // request succeeds.
                        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setAdapter(
                            ZiXuanAdapter(littleMessage)
                        )
                        findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setOnBannerListener(
                            object : OnBannerListener<Recommend> {
                                // The cast turns the nullable callback item into Recommend to read
                                // its auctionId.
                                override fun OnBannerClick(data: Recommend?, position: Int) {
                                    data as Recommend
                                    jumpGoodsBuy(
                                        getInstance(),
                                        data.auctionId
                                    )
                                }
                            })

                        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setOnBannerListener(
                            object : OnBannerListener<LittleMessage> {
                                override fun OnBannerClick(data: LittleMessage?, position: Int) {
                                    // The clicked message's newsId opens its detail page.
                                    data as LittleMessage
                                    jumpNewsInfo(getInstance(), data.newsId)
                                }
                            })

                        // Fills the two-column grid; its item click handler reads from this list.
                        adapter.replaceData(recommend)

                        lottery?.run {
                            findViewById<TextView>(R.id.tv_name).text = name
                            Glide.with(getInstance())
                                .load(cover).into(findViewById<ImageView>(R.id.iv_zhekou))
                            // The current price shows discount, falls back to price, then to an
                            // empty string; the ¥ sign is drawn at 80% size.
                            val sp = SpannableStringBuilder()
                            sp.append("¥", RelativeSizeSpan(0.8f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            sp.append(discount ?: price ?: "")

                            val sp2 = SpannableStringBuilder()
                            sp2.append("¥", RelativeSizeSpan(0.8f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // When price is null, discount is written into the lottery object held
                            // by partHomeBean, so both fields then show the same value: price null
                            // and discount "88" gives "¥88" twice.
                            if(price == null){ price = discount ?: ""}
                            sp2.append(price)

                            val currentPrice = findViewById<TextView>(R.id.tv_current_price);
                            currentPrice.text = sp
                            val originalPrice = findViewById<TextView>(R.id.tv_original_price);
                            originalPrice.text = sp2
                        }

                        // These two images fill the tiles whose taps call jumpJingXuan with 1 and
                        // 2.
                        Glide.with(getInstance()).load(shangxin)
                            .into(findViewById<ImageView>(R.id.iv_shangxin))

                        Glide.with(getInstance()).load(focus)
                            .into(findViewById<ImageView>(R.id.iv_guanzhu))


                    }
                } else {
                    show(t.msg)
                }
            }
        })

    }

}
