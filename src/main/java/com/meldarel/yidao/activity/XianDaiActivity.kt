/*
 * Shows a page built from one network response: a looping image banner, a message banner with a
 * page counter, a fixed four-icon category grid, a two-column recommendation grid, and three image
 * tiles. initViewAndData configures the views and click handlers first and then calls loadData.
 * loadData's success callback keeps the response in partHomeBean and fills the banners, grid and
 * tiles from it. The discount tile's click handler and the message banner's counter read
 * partHomeBean, so they do nothing until a successful response has arrived.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.RecommedImageAdapter
import com.meldarel.yidao.adapter.ShuFaAdapter
import com.meldarel.yidao.adapter.XianDaiIconAdapter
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

class XianDaiActivity : BaseActivity() {
    /**
     * Created in initViewAndData before loadData runs, because loadData's callback calls
     * replaceData on it.
     */
    lateinit var adapter:ShuFaAdapter
    /**
     * Stays null until a response with statusCode 1 and non-null data arrives, and is replaced on
     * each later success.
     */
    var partHomeBean:PartHomeBean?=null
    override fun layoutResId(): Int = R.layout.activity_xian_dai

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.top_view).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text="现代特色"
        // The banners are configured here, before loadData, because the success callback only
        // attaches adapters and starts the top banner.
        initIcon()
        initBanner()
        initBannerZiXun()
        adapter=ShuFaAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        findViewById<LinearLayout>(R.id.ll_zhekou).setOnClickListener{
            // If no data has arrived yet, or the response had no lottery item, the tap is ignored.
            partHomeBean?.let { bean ->
                val lottery = bean.lottery
                lottery?.let { goods ->
                        jumpGoodsBuy(instance,goods.auctionId)

                }
            }

        }
        findViewById<LinearLayout>(R.id.ll_shangxin).setOnClickListener{
            // The tap handlers for this tile and the next one call the same helper and differ only
            // in the last argument.
            jumpJingXuan(instance,4,1)
        }

        findViewById<LinearLayout>(R.id.ll_guanzhu).setOnClickListener{
            jumpJingXuan(instance,4,2)
        }

        findViewById<TextView>(R.id.tv_look).setOnClickListener {
            jumpZiXun(this,8)
        }

        // The cast holds because the grid is only filled from bean.recommend in loadData.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Recommend
            jumpGoodsBuy(this,bean.auctionId)
        }
        loadData()
    }

    private fun initBannerZiXun() {
        findViewById<Banner<*, *>>(R.id.banner_zixun).addBannerLifecycleObserver(this)
        findViewById<Banner<*, *>>(R.id.banner_zixun).setBannerGalleryEffect(0, 85, 12)
        findViewById<Banner<*, *>>(R.id.banner_zixun).removeIndicator()
        findViewById<Banner<*, *>>(R.id.banner_zixun).isAutoLoop(true)
        findViewById<Banner<*, *>>(R.id.banner_zixun).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(page: Int) {}
            override fun onPageScrolled(
                currentPage: Int,
                currentPositionOffset: Float,
                currentPositionOffsetPixels: Int
            ) {
            }

            // currentPage is zero-based, so the counter shows it plus one. For example, the third
            // of five messages shows "3/5". The counter changes only when a page is selected, and
            // it stays unchanged if littleMessage is null.
            override fun onPageSelected(currentPage: Int) {
                partHomeBean?.let {
                    it.littleMessage?.let { list ->
                        findViewById<TextView>(R.id.tv_zixun_num).text = (currentPage + 1).toString() + "/" + list.size
                    }
                }
            }

        })
    }

    private fun initIcon() {
        findViewById<RecyclerView>(R.id.rv_icon).layoutManager=GridLayoutManager(this,4)
        val mAdapter=XianDaiIconAdapter()
        findViewById<RecyclerView>(R.id.rv_icon).adapter=mAdapter
        mAdapter.replaceData(createIconData())
        // The position picks the category id passed to jumpYouhua. Positions outside 0 to 3 do
        // nothing, and createIconData supplies exactly four icons.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            // Each icon opens the listing for its category id
            when(position){
                0-> jumpYouhua(instance,1,null,1)
                1-> jumpYouhua(instance,15,null,1)
                2-> jumpYouhua(instance,21,null,1)
                3-> jumpYouhua(instance,48,null,1)

            }
        }
    }

    /**
     * The order of this list must match the position mapping in initIcon's click handler, or an
     * icon would open another category's listing.
     */
    fun createIconData():List<IconBean>{
        return listOf(
            IconBean("行书",R.mipmap.ic_xiandai_youhua),
            IconBean("草书",R.mipmap.ic_xiandai_banhua),
            IconBean("楷书",R.mipmap.ic_xiandaishuicai),
            IconBean("隶书",R.mipmap.ic_xiandaicixiu)
        )
    }

    /**
     * Sets only the indicator style and looping. Items arrive later, when loadData sets the
     * adapter and starts the banner.
     */
    private fun initBanner() {
        findViewById<Banner<*, *>>(R.id.banner).setIndicator(RectangleIndicator(this))
        findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this)
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorSelectedWidth(BannerUtils.dp2px(12F))
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorSpace(BannerUtils.dp2px(4F))
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorRadius(2)
        findViewById<Banner<*, *>>(R.id.banner).setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        findViewById<Banner<*, *>>(R.id.banner).isAutoLoop(true)
    }

    override fun loadData() {
        request(httpApi.partHome(4),object :HttpObserver<BaseBean<PartHomeBean>>(){
            override fun onSuccess(t: BaseBean<PartHomeBean>) {
                // Only statusCode 1 counts as success. Any other code shows the server message and
                // leaves the views unchanged.
                if (t.statusCode==1){
                    val partHome = t.data
                    partHome?.let { bean ->
                        partHomeBean=bean
                        // Each successful load builds new adapters for both banners, replacing any
                        // items from an earlier load.
                        findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setAdapter(RecommedImageAdapter(bean.rotation))
                        findViewById<Banner<*, *>>(R.id.banner).start()
                        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setAdapter(ZiXuanAdapter(bean.littleMessage))

                        findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setOnBannerListener { data, position ->
                            val bean = data as Recommend
                            jumpGoodsBuy(this@XianDaiActivity,bean.auctionId)
                        }

                        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setOnBannerListener { data, position ->
                            val bean = data as LittleMessage
                            jumpNewsInfo(instance,bean.newsId)
                        }
                        adapter.replaceData(bean.recommend)

                        val goods = bean.lottery
                        goods?.let {
                            Glide.with(this@XianDaiActivity).load(goods.cover).into(findViewById<RoundedImageView>(R.id.iv_zhekou))
                            // The current price prefers discount and falls back to price. For
                            // example, discount "88" with price "120" shows ¥88 here and ¥120 as
                            // the original price. If both are null, only the ¥ sign is shown.
                            val priceSpannable = SpannableStringBuilder()
                            // The sign is drawn at 0.8 of the text size, and the exclusive span
                            // keeps the appended digits at full size.
                            priceSpannable.append("¥", RelativeSizeSpan(0.8f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            priceSpannable.append(goods.discount ?: goods.price ?: "")
                            findViewById<TextView>(R.id.tv_current_price).text=priceSpannable

                            // When price is null, the original-price TextView is not written, so
                            // it keeps its layout text or the text from an earlier load.
                            if (goods.price!=null){
                                val priceSpannable1 = SpannableStringBuilder()
                                priceSpannable1.append("¥", RelativeSizeSpan(0.8f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                priceSpannable1.append(goods.price)
                                findViewById<TextView>(R.id.tv_original_price).text=priceSpannable1
                            }
                        }

                        // These two tile images load even when lottery is null, since they sit
                        // outside the goods block.
                        Glide.with(this@XianDaiActivity).load(bean.shangxin).into(findViewById<RoundedImageView>(R.id.iv_shangxin))

                        Glide.with(this@XianDaiActivity).load(bean.focus).into(findViewById<RoundedImageView>(R.id.iv_guanzhu))
                    }

                }else{
                    show(t.msg)
                }
            }
        })
    }
}
