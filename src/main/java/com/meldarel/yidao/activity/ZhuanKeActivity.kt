/*
 * Builds a category screen with a four-icon grid, an auto-playing image banner, a gallery banner
 * of short messages with a page counter, a two-column grid of recommended items and three tiles
 * for a discounted item, new arrivals and followed items. initViewAndData wires every view and
 * click handler first and then calls loadData, whose success callback fills all data-driven views
 * from one PartHomeBean response. That response is also stored in partHomeBean, which the discount
 * tile click and the message counter read later, so both do nothing until a response with
 * statusCode 1 and non-null data has arrived. The top banner is started and stopped by onResume
 * and onPause, while the message banner is attached to the activity lifecycle through
 * addBannerLifecycleObserver.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.IconZhuanKeAdapter
import com.meldarel.yidao.adapter.RecommedImageAdapter
import com.meldarel.yidao.adapter.ShuFaAdapter
import com.meldarel.yidao.adapter.ZiXuanAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.IconBean
import com.meldarel.yidao.bean.LittleMessage
import com.meldarel.yidao.bean.PartHomeBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.DisplayUtils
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

//篆刻专区页面
class ZhuanKeActivity : BaseActivity() {
    /**
     * Stays null until loadData gets a successful response with data; afterwards it holds the
     * latest response for the click and page-change handlers.
     */
    var partHomeBean: PartHomeBean? = null

    //精品推荐的适配器
    lateinit var adapter: ShuFaAdapter

    override fun layoutResId(): Int {
        return R.layout.activity_zhuan_ke
    }

    /**
     * Listeners are attached before loadData runs, so a click that arrives before the response is
     * caught by the null checks in the handlers rather than using missing data.
     */
    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.view).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_title).text = "篆刻专区"
        //配置icon
        initIcon()
        //初始化banner
        initBanner()
        //初始化下面的新闻管播放
        initBannerZiXun()
        // Must be assigned before loadData is called, because the success callback calls
        // adapter.replaceData and reading an unset lateinit property would throw.
        adapter = ShuFaAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Items come from partHomeData.recommend, so each position maps to a Recommend whose
        // auctionId selects the goods page.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Recommend
            jumpGoodsBuy(getInstance(),bean.auctionId)
        }
        //点击了折扣的商品
        findViewById<LinearLayout>(R.id.ll_zhekou).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns silently if no response has arrived yet or the response had no lottery
                // item, so the tile is inert in both cases.
                val partHome = partHomeBean ?: return
                if (partHome.lottery==null) return
                jumpGoodsBuy(getInstance(), partHome.lottery.auctionId)
            }
        })
        //点击了上新
        findViewById<LinearLayout>(R.id.ll_shangxin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both tiles pass 2 as the first argument; only the last argument differs, 1 here
                // and 2 for the follow tile.
                jumpJingXuan(getInstance(), 2, 1)
            }
        })
        //点击了关注
        findViewById<LinearLayout>(R.id.ll_guanzhu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                jumpJingXuan(getInstance(), 2, 2)
            }
        })
        //点击了查看资讯
        findViewById<TextView>(R.id.tv_look).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The qualified this is needed because a bare this inside the anonymous listener
                // would refer to the listener, not the activity.
                jumpZiXun(this@ZhuanKeActivity, 6)
            }
        })
        loadData()

    }

    private fun initIcon() {
        // Two columns with a 12dp gap, converted to pixels by DisplayUtils.dip2px before being
        // handed to the decoration.
        findViewById<RecyclerView>(R.id.rv_icon).layoutManager = GridLayoutManager(this, 2)
        //设置间距
        findViewById<RecyclerView>(R.id.rv_icon).addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DisplayUtils.dip2px(
                    this,
                    12f
                ),
                true
            )
        )
        // A local adapter that shadows the recommended-items field of the same name; the two lists
        // are independent.
        val adapter = IconZhuanKeAdapter()
        findViewById<RecyclerView>(R.id.rv_icon).adapter = adapter
        adapter.replaceData(createIconData())
        // Positions 0 to 3 map to the values 36 to 39 in the same order as createIconData; the
        // fourth call also passes 7 as its last argument, and any other position does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0->{
                    jumpYouhua(getInstance(),36,0,0)
                }
                1->{
                    jumpYouhua(getInstance(),37,0,0)
                }
                2->{
                    jumpYouhua(getInstance(),38,0,0)
                }
                3->{
                    jumpYouhua(getInstance(),39,0,7)
                }
            }

        }

    }

    /**
     * The order of this list fixes the positions used by the click handler in initIcon, so
     * reordering entries changes which target each icon opens.
     */
    fun createIconData(): List<IconBean> {
        return listOf(
            IconBean("行书", R.mipmap.ic_shoushanshi),
            IconBean("草书", R.mipmap.ic_qingtianshi),
            IconBean("楷书", R.mipmap.ic_changhuashi),
            IconBean("隶书", R.mipmap.ic_balinshi)
        )
    }

    private fun initBanner() {
        findViewById<Banner<*, *>>(R.id.banner).setIndicator(RectangleIndicator(this))
        findViewById<Banner<*, *>>(R.id.banner)
            .setIndicatorSelectedWidth(BannerUtils.dp2px(12f)) //Indicator指示器被选中时图片的宽度
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorSpace(BannerUtils.dp2px(4f)) //设置Indicator之间的间距，单位为像素
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorRadius(2) //设置Indicator指示器圆角弧度
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorGravity(IndicatorConfig.Direction.RIGHT) //设置Indicator对齐方式
        // Looping is only enabled here; pages cannot turn until loadData binds the rotation items.
        findViewById<Banner<*, *>>(R.id.banner).isAutoLoop(true)

    }

    // The banner's auto-loop stops while the screen is paused and starts again when it resumes.
    override fun onResume() {
        super.onResume()
        findViewById<Banner<*, *>>(R.id.banner).start()
    }

    override fun onPause() {
        super.onPause()
        findViewById<Banner<*, *>>(R.id.banner).stop()
    }

    private fun initBannerZiXun() {
        findViewById<Banner<*, *>>(R.id.banner_zixun).addBannerLifecycleObserver(this)
        // The gallery effect shows neighbouring pages beside the current one, and with the
        // indicator removed, tv_zixun_num is the only position display for this banner.
        findViewById<Banner<*, *>>(R.id.banner_zixun).setBannerGalleryEffect(0, 85, 12)
        findViewById<Banner<*, *>>(R.id.banner_zixun).removeIndicator()
        findViewById<Banner<*, *>>(R.id.banner_zixun).isAutoLoop(true)
        findViewById<Banner<*, *>>(R.id.banner_zixun)
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Shows a one-based counter, for example position 2 with five messages gives
                // "3/5"; with no response or a null message list the text is left unchanged.
                override fun onPageSelected(position: Int) {
                    partHomeBean?.let {
                        val nowList = it.littleMessage
                        if (nowList == null) return
                        findViewById<TextView>(R.id.tv_zixun_num).text =
                            "${position + 1}/${nowList.size}"
                    }

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
    }

    /**
     * Requests the page data with the argument 2; statusCode 1 counts as success, and a success
     * without data returns early and leaves partHomeBean and all views as they were.
     */
    override fun loadData() {
        request(getHttpApi().partHome(2), object : HttpObserver<BaseBean<PartHomeBean>>() {
            override fun onSuccess(t: BaseBean<PartHomeBean>) {
                if (t.statusCode == 1) {
                    val partHomeData = t.data ?: return
                    partHomeBean = partHomeData
                    // The rotation list feeds the top banner; the generic types here only declare
                    // what the adapter holds.
                    findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setAdapter(
                        RecommedImageAdapter(
                            partHomeData.rotation
                        )
                    )
                    // Auto play starts again once rotation items are bound; before that the loop
                    // has no page to turn.
                    findViewById<Banner<*, *>>(R.id.banner).start()
                    findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setAdapter(
                        ZiXuanAdapter(
                            partHomeData.littleMessage
                        )
                    )
                    // A tap on a banner image opens the goods page for that item's auctionId, the
                    // same target used by the recommended grid.
                    findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setOnBannerListener(object :
                        OnBannerListener<Recommend> {
                        override fun OnBannerClick(data: Recommend?, position: Int) {
                            data as Recommend
                            jumpGoodsBuy(getInstance(),data.auctionId)
                        }

                    })
                    findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setOnBannerListener(object :
                        OnBannerListener<LittleMessage> {
                        // A tap on a message opens the news page for its newsId.
                        override fun OnBannerClick(data: LittleMessage?, position: Int) {
                            data as LittleMessage
                            jumpNewsInfo(getInstance(),data.newsId)
                        }

                    })
                    adapter.replaceData(partHomeData.recommend)
                    // The discount tile is filled only when a lottery item is present; otherwise
                    // its views keep whatever the layout defines.
                    partHomeData.lottery?.let { lottery ->
                        findViewById<TextView>(R.id.tv_name).text = lottery.name
                        Glide.with(getInstance()).load(lottery.cover).into(findViewById<ImageView>(R.id.iv_zhekou))
                        // The yen sign is drawn at 80% of the text size and followed by the
                        // discount, falling back to price and then to an empty string; for
                        // discount "88" and price "120" the current price reads "¥88", and with no
                        // discount it reads "¥120".
                        val currentPriceBuilder = SpannableStringBuilder()
                        currentPriceBuilder.append("¥", RelativeSizeSpan(0.8F), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        currentPriceBuilder.append(lottery.discount ?: lottery.price ?: "")
                        findViewById<TextView>(R.id.tv_current_price).text = currentPriceBuilder
                        // The original price is set only when price is non-null, so with a null
                        // price tv_original_price keeps its layout text while the current price
                        // may still show a discount.
                        lottery.price?.let{
                            val originalPriceBuilder = SpannableStringBuilder()
                            originalPriceBuilder.append("¥", RelativeSizeSpan(0.8F), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            originalPriceBuilder.append(lottery.price)
                            findViewById<TextView>(R.id.tv_original_price).text = originalPriceBuilder
                        }
                    }
                    // The new-arrival and follow images come from the response, but their click
                    // handlers do not depend on it and work even before loading finishes.
                    Glide.with(getInstance()).load(partHomeData.shangxin)
                        .into(findViewById<ImageView>(R.id.iv_shangxin))
                    Glide.with(getInstance()).load(partHomeData.focus)
                        .into(findViewById<ImageView>(R.id.iv_guanzhu))
                } else {
                    // Any status other than 1 only shows the server message; no view or stored
                    // field is changed.
                    show(t.msg)
                }
            }

        })
    }


}
