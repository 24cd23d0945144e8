/*
 * Shows a themed listing screen with a four-icon grid, two auto-looping banners, a two-column
 * recommendation grid and three tappable panels, and fills them all from a single partHome(6)
 * request. initViewAndData configures the views and click listeners first and then calls loadData.
 * A successful response is kept in partHomeBean, which the discount-panel click and the
 * message-banner page listener read later. Until that response arrives, those two handlers do
 * nothing and both banners have no adapter.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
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
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.activity_gu_dong.*

class GuDongActivity : BaseActivity() {
    // Stays null until loadData gets statusCode 1 with non-null data; the readers check for null
    // and skip their work in that case.
    var partHomeBean:PartHomeBean? = null

    override fun layoutResId(): Int {
        return R.layout.activity_gu_dong
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.iv_img).init()
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = "古董专场"
        initIcon()
        initBanner()
        initBannerZiXun()
        // The lateinit adapter must be assigned here, before loadData runs, because onSuccess
        // calls adapter.replaceData on it.
        adapter = ShuFaAdapter()
        recyclerView.layoutManager = GridLayoutManager(this,2)
        recyclerView.adapter = adapter
        // Each row is cast to Recommend because the grid is only filled from data.recommend in
        // loadData.
        adapter.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.data[position] as Recommend
            jumpGoodsBuy(this,bean.auctionId)
        }
        // If no response has arrived yet, or the response has no lottery, the tap is ignored.
        ll_zhekou.setOnClickListener {
           var lottery = partHomeBean?.lottery
            if(lottery!=null) {
                jumpGoodsBuy(getInstance(),lottery.auctionId)
            }
        }
        ll_shangxin.setOnClickListener {
            jumpJingXuan(getInstance(),6,1)
        }
        ll_guanzhu.setOnClickListener {
            jumpJingXuan(getInstance(),6,2)
        }
        tv_look.setOnClickListener {
            jumpZiXun(this,10)
        }
        loadData()
    }

    private fun initBannerZiXun() {
        banner_zixun.addBannerLifecycleObserver(this)
        banner_zixun.setBannerGalleryEffect(0,85,12)
        banner_zixun.removeIndicator()
        banner_zixun.isAutoLoop(true)
        banner_zixun.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The counter is 1-based over the message count; for example, position 2 with 5
            // messages shows "3/5". It is not updated while partHomeBean is null.
            override fun onPageSelected(position: Int) {
               val messages = partHomeBean?.littleMessage
                if(messages!=null) {
                    tv_zixun_num.text = "" + (position + 1) + "/" + messages.size
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun initIcon() {
        rv_icon.layoutManager = GridLayoutManager(this,4)
        var iconAdapter = XianDaiIconAdapter()
        rv_icon.adapter = iconAdapter
        iconAdapter.replaceData(createIconData())
        // The positions follow the order of createIconData. Each entry passes its own first
        // argument, 25 to 28, with the same trailing 0 and 3. Positions outside 0..3 do nothing.
        iconAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when(position) {
               0 ->  {
                   jumpYouhua(getInstance(),25,0,3);
            }
                1 -> {
                    jumpYouhua(getInstance(),26,0,3);
                }
                2 -> {
                    jumpYouhua(getInstance(),27,0,3);
                }
                3 -> {
                    jumpYouhua(getInstance(),28,0,3);
                }
            }
        }
    }

    lateinit var adapter: ShuFaAdapter

    // The order of this list must match the position branches in initIcon's click listener, or
    // taps will open the wrong target.
    fun createIconData() = listOf<IconBean>(
        IconBean("行书",R.mipmap.ic_gudong_taoci),
        IconBean("草书",R.mipmap.ic_gudong_shufa),
        IconBean("楷书",R.mipmap.ic_gudong_yuqi),
        IconBean("隶书",R.mipmap.ic_gudongzaxiang),
    )

    private fun initBanner() {
        banner.setIndicator(RectangleIndicator(this))
        banner.addBannerLifecycleObserver(this)
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        banner.setIndicatorRadius(2)
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        banner.isAutoLoop(true)
    }
    // Only statusCode 1 fills the screen; any other code shows t.msg. A status of 1 with null data
    // changes nothing and shows no message.
    override fun loadData() {
        request(getHttpApi().partHome(6),object : HttpObserver<BaseBean<PartHomeBean>>(){
            override fun onSuccess(t: BaseBean<PartHomeBean>) {
               if(t.statusCode == 1) {
                   var data = t.data
                   if(data!=null) {
                       partHomeBean = data
                       (banner as Banner<Recommend, RecommedImageAdapter>).setAdapter(RecommedImageAdapter(data.rotation))
                       banner.start()
                       (banner_zixun as Banner<LittleMessage, ZiXuanAdapter>).setAdapter(ZiXuanAdapter(data.littleMessage))
                       (banner as Banner<Recommend, RecommedImageAdapter>).setOnBannerListener(object : OnBannerListener<Recommend> {
                           override fun OnBannerClick(data: Recommend?, position: Int) {
                               // The click data is cast to Recommend, the same type the rotation
                               // adapter was built from.
                               var bean = data as Recommend;
                               jumpGoodsBuy(this@GuDongActivity,bean.auctionId)
                           }

                       })
                       (banner_zixun as Banner<LittleMessage, ZiXuanAdapter>).setOnBannerListener(object : OnBannerListener<LittleMessage> {
                           override fun OnBannerClick(data: LittleMessage?, position: Int) {
                               var bean = data as LittleMessage
                               jumpNewsInfo(getInstance(),bean.newsId)
                           }

                       })
                       // replaceData swaps the grid's whole contents with the recommend list from
                       // this response.
                       adapter.replaceData(data.recommend)
                       data.lottery?.let {
                           tv_name.text = it.name
                           Glide.with(this@GuDongActivity).load(it.cover).into(iv_zhekou)
                           var current = SpannableStringBuilder();
                           // SPAN_EXCLUSIVE_EXCLUSIVE keeps the 0.8 size on the "¥" only, so the
                           // price appended after it stays at full size.
                           current.append("¥",RelativeSizeSpan(0.8f),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                           // The discount is preferred, then the price is used as a fallback. If
                           // both are null, only "¥" is shown.
                           current.append(it.discount ?: it.price ?: "")
                           tv_current_price.text = current
                           // The original price is written only when price is non-null; otherwise
                           // tv_original_price keeps whatever text it had before.
                           it.price ?.let {
                               var current = SpannableStringBuilder();
                               current.append("¥",RelativeSizeSpan(0.8f),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                               current.append(it)
                               tv_original_price.text = current
                           }
                       }
                       // These two images load whether or not the response has a lottery, and they
                       // back the ll_shangxin and ll_guanzhu panels.
                       Glide.with(this@GuDongActivity).load(data.shangxin).into(iv_shangxin);
                       Glide.with(this@GuDongActivity).load(data.focus).into(iv_guanzhu);
                   }
               } else show(t.msg)
            }

        })
    }
}
