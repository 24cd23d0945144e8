/*
 * Builds a calligraphy section screen from a single partHome(1) request. The screen has a
 * five-column grid of seven style icons, an image banner with an indicator, a gallery-style news
 * banner with a page counter, a discount card, two image cards and a two-column product grid.
 * initViewAndData configures views and click targets first and calls loadData last. When the
 * response succeeds, loadData stores it in partHomeBean and hands its lists to both banners and to
 * adapter. The discount-card and news-counter listeners read partHomeBean, so they do nothing
 * until a successful response has arrived.
 */
package com.meldarel.yidao.activity

import android.annotation.SuppressLint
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.IconWithTitleAdapter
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
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpJingXuan
import com.meldarel.yidao.util.jumpNewsInfo
import com.meldarel.yidao.util.jumpYouhua
import com.meldarel.yidao.util.jumpZiXun
import com.meldarel.yidao.util.show
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

class ShuFaActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_shu_fa
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.v_status).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).apply {
            text = "书法专区"
        }
        // The banners are only configured here; their adapters and click listeners are attached
        // later, inside loadData's success callback.
        initIcon()
        initBanner()
        initBannerZiXun()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        adapter = ShuFaAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // position indexes the list that loadData fills from recommend, so the cast assumes every
        // item in it is a Recommend.
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val recommend = adapter.data[position] as Recommend
            getInstance()?.jumpGoodsBuy(recommend.auctionId)
        }

        findViewById<LinearLayout>(R.id.ll_zhekou).setOnClickListener {
            // partHomeBean stays null until a response with statusCode 1 arrives, and lottery may
            // be null, so taps before that are ignored.
            if (null != partHomeBean && partHomeBean!!.lottery != null) {
                getInstance()?.jumpGoodsBuy(partHomeBean!!.lottery!!.auctionId)
            }
        }
        findViewById<LinearLayout>(R.id.ll_shangxin).setOnClickListener {
            getInstance()?.jumpJingXuan(1,1)
        }
        findViewById<LinearLayout>(R.id.ll_guanzhu).setOnClickListener {
            getInstance()?.jumpJingXuan(1,2)
        }
        findViewById<TextView>(R.id.tv_look).setOnClickListener {
            jumpZiXun(5)
        }
        loadData()
    }

    /**
     * Assigned only in loadData on statusCode 1 with non-null data, and read by the discount-card
     * and news-banner listeners.
     */
    var partHomeBean: PartHomeBean? = null
    private fun initBannerZiXun() {
        findViewById<Banner<*, *>>(R.id.banner_zixun).addBannerLifecycleObserver(this)
        findViewById<Banner<*, *>>(R.id.banner_zixun).apply {
            // The news banner has no indicator; the tv_zixun_num text set in onPageSelected shows
            // the position instead.
            setBannerGalleryEffect(0, 85, 12)
        }.removeIndicator()
        findViewById<Banner<*, *>>(R.id.banner_zixun).isAutoLoop(true)
        findViewById<Banner<*, *>>(R.id.banner_zixun).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                if (null != partHomeBean) {
                    val list = partHomeBean!!.littleMessage
                    if (list != null) {
                        // Shows a 1-based position over the list size; for example, position 0 of
                        // 4 messages gives "1/4". The text changes only when a page is selected.
                        findViewById<TextView>(R.id.tv_zixun_num).text = "${(position + 1)}/${list.size}"
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }

    private fun initIcon() {
        findViewById<RecyclerView>(R.id.rv_icon).layoutManager = GridLayoutManager(this, 5)
        val adapter = IconWithTitleAdapter()
        findViewById<RecyclerView>(R.id.rv_icon).adapter = adapter
        adapter.replaceData(createIconData())
        // Positions map in order to jumpYouhua ids 29 through 35, matching the order in
        // createIconData; position 6 also passes 6 as its third argument. Reordering the icons
        // without changing this mapping sends taps to the wrong id.
        adapter.setOnItemClickListener { _, _, position ->
            when(position){
                0 -> getInstance()?.jumpYouhua(29, 0, 0)
                1 -> getInstance()?.jumpYouhua(30, 0, 0)
                2 -> getInstance()?.jumpYouhua(31, 0, 0)
                3 -> getInstance()?.jumpYouhua(32, 0, 0)
                4 -> getInstance()?.jumpYouhua(33, 0, 0)
                5 -> getInstance()?.jumpYouhua(34, 0, 0)
                6 -> getInstance()?.jumpYouhua(35, 0, 6)
            }
        }

    }

    /**
     * Builds seven icons in a fixed order; each item's index is the position that the click
     * handler in initIcon maps to an id.
     */
    fun createIconData(): List<IconBean> {
        val list = mutableListOf<IconBean>()
        list.add(IconBean("行书", R.mipmap.ic_xingshu))
        list.add(IconBean("草书", R.mipmap.ic_caoshu))
        list.add(IconBean("楷书", R.mipmap.ic_kashu))
        list.add(IconBean("隶书", R.mipmap.ic_lishu))
        list.add(IconBean("篆书", R.mipmap.ic_zhuanshu))
        list.add(IconBean("行草", R.mipmap.ic_xingcao))
        list.add(IconBean("行楷", R.mipmap.ic_xingkai))
        return list
    }

    private fun initBanner() {
        // Only the top banner gets an indicator: rectangles, 12dp wide when selected, 4dp apart,
        // aligned right.
        findViewById<Banner<*, *>>(R.id.banner).setIndicator(RectangleIndicator(this))
        findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this)
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorSelectedWidth(BannerUtils.dp2px(12F))
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorSpace(BannerUtils.dp2px(4F))
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorRadius(2)
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorGravity(IndicatorConfig.Direction.RIGHT)

    }

    override fun loadData() {
        // Only statusCode 1 counts as success; any other code shows msg. A success with null data
        // updates nothing.
        request(getHttpApi().partHome(1), object : HttpObserver<BaseBean<PartHomeBean>>() {
            override fun onSuccess(t: BaseBean<PartHomeBean>) {
                if (t.statusCode == 1) {
                    t.data?.run {
                        this@ShuFaActivity.partHomeBean = this
                        // The adapter is set before start(), so the loop begins with the fetched
                        // rotation items.
                        findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setAdapter(RecommedImageAdapter(rotation))
                        findViewById<Banner<*, *>>(R.id.banner).start()
                        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setAdapter(ZiXuanAdapter(littleMessage))
                        // The listener is typed by the banner, but data still arrives untyped and
                        // is cast to Recommend before use.
                        findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setOnBannerListener { data, _ ->
                            data as Recommend
                            this@ShuFaActivity.jumpGoodsBuy(data.auctionId)
                        }
                        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setOnBannerListener { data, _ ->
                            data as LittleMessage
                            getInstance()?.jumpNewsInfo(data.newsId)
                        }
                        adapter.replaceData(recommend)
                        // The discount card is filled only when lottery is present; otherwise its
                        // views keep their layout contents.
                        lottery?.run {
                            findViewById<TextView>(R.id.tv_name).text = name
                            Glide.with(getInstance()!!).load(cover).into(findViewById<ImageView>(R.id.iv_zhekou))
                            val builder = SpannableStringBuilder()
                            // SPAN_EXCLUSIVE_EXCLUSIVE limits the 0.8 size to the "¥" sign, so the
                            // digits appended after it keep full size.
                            builder.append(
                                "¥",
                                RelativeSizeSpan(0.8f),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // Prefers discount, then price, then empty; for example, discount
                            // "9.9" with price "19.9" shows "¥9.9" here and "¥19.9" as the
                            // original price.
                            builder.append(discount ?: price ?: "")
                            findViewById<TextView>(R.id.tv_current_price).text = builder
                            // The original price is set only when price exists; with no discount,
                            // both fields show the same price.
                            if (price != null) {
                                val builder = SpannableStringBuilder()
                                builder.append(
                                    "¥",
                                    RelativeSizeSpan(0.8f),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                builder.append(price)
                                findViewById<TextView>(R.id.tv_original_price).text = builder
                            }
                        }
                        // Loads the cover images for the two cards whose clicks open jumpJingXuan
                        // with second arguments 1 and 2.
                        Glide.with(getInstance()!!).load(shangxin).into(findViewById<ImageView>(R.id.iv_shangxin))
                        Glide.with(getInstance()!!).load(focus).into(findViewById<ImageView>(R.id.iv_guanzhu))
                    }
                } else {
                    t.msg.show()
                }
            }
        })
    }

    /**
     * Assigned in initViewAndData before loadData runs, and refilled with recommend on each
     * successful load.
     */
    lateinit var adapter: ShuFaAdapter
}
