/*
 * Builds a screen with an icon grid, two image carousels, one highlighted lottery item and a
 * two-column recommendation grid, all filled from a single partHome(5) request. initViewAndData
 * first configures the views and click handlers, then calls loadData. The successful response is
 * cached in partHomeBean. The discount-row click handler and the second carousel's page counter
 * read that cached value later and do nothing while it is still null. Every tap leads to a jump
 * helper from the util package, which receives an id taken from the response items or a fixed
 * literal.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.meldarel.yidao.adapter.GuhuaIconAdapter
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
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

class GuhuaActivity : BaseActivity() {

    /**
     * Created in initViewAndData before loadData runs, so this lateinit is always set by the time
     * onSuccess calls replaceData on it.
     */
    lateinit var adapter: ShuFaAdapter
    /**
     * Holds the last successful response. It is null before the first success and stays unchanged
     * when statusCode is not 1, so every reader has to tolerate null.
     */
    var partHomeBean: PartHomeBean? = null
    override fun layoutResId() = R.layout.activity_guhua
    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.view).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "古画专区"
        // The icon grid and both banners are configured before loadData, so their styling and
        // looping are in place when the response attaches adapters.
        initIcon()
        initBanner()
        initBannerZiXun()
        adapter = ShuFaAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The position indexes the adapter's data list, which replaceData fills with it.recommend,
        // so each element is cast to Recommend to get its auctionId.
        adapter.setOnItemClickListener { adapter, view, position ->
            jumpGoodsBuy(this, (adapter.data[position] as Recommend).auctionId)
        }
        findViewById<LinearLayout>(R.id.ll_zhekou).setOnClickListener {
            // Does nothing if no response has succeeded yet or if the response carried no lottery.
            partHomeBean?.lottery?.let { lottery ->
                jumpGoodsBuy(getInstance(), lottery.auctionId)
            }
        }
        // This row and the next call jumpJingXuan with the same 5 and differ only in the last
        // argument.
        findViewById<LinearLayout>(R.id.ll_shangxin).setOnClickListener { jumpJingXuan(getInstance(), 5, 1) }
        findViewById<LinearLayout>(R.id.ll_guanzhu).setOnClickListener { jumpJingXuan(getInstance(), 5, 2) }
        findViewById<TextView>(R.id.tv_look).setOnClickListener { jumpZiXun(this, 9) }
        loadData()
    }

    private fun initBannerZiXun() {
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner_zixun).addBannerLifecycleObserver(this)
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner_zixun).setBannerGalleryEffect(0, 85, 12)
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner_zixun).removeIndicator()
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner_zixun).isAutoLoop(true)
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner_zixun).addOnPageChangeListener(object :
            OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Shows a one-based counter over the message count. For example, page index 2 of 4
            // messages reads "3/4". It returns silently before data arrives or when littleMessage
            // is null.
            override fun onPageSelected(position: Int) {
                val partHome = partHomeBean ?: return
                val littleMessages= partHome.littleMessage ?: return
                findViewById<TextView>(R.id.tv_zixun_num).text="${position+1}/${littleMessages.size}"
            }

            override fun onPageScrollStateChanged(state: Int) {

            }


        })
    }

    private fun initIcon() {
        findViewById<RecyclerView>(R.id.rv_icon).layoutManager = GridLayoutManager(this, 4)
        val iconAdapter = GuhuaIconAdapter()
        findViewById<RecyclerView>(R.id.rv_icon).adapter = iconAdapter
        // Adapter positions follow the insertion order of createIconData, and the click handler
        // below maps those positions to calls.
        iconAdapter.replaceData(createIconData())
        iconAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> {
                    jumpYouhua(getInstance(), 17, 0, 0)
                }
                1 -> {
                    jumpYouhua(getInstance(), 1, 0, 0)
                }
                2 -> {
                    jumpYouhua(getInstance(), 21, 0, 0)
                }
                3 -> {
                    jumpYouhua(getInstance(), 0, 0, 2)
                }
            }
        }
    }

    /**
     * Returns four entries in a fixed order. Reordering them changes which jumpYouhua call each
     * tile triggers, because clicks are matched by index.
     */
    fun createIconData(): List<IconBean> {
        val arrayList = mutableListOf<IconBean>()
        arrayList.add(IconBean("行书", R.mipmap.ic_chuantonggumo))
        arrayList.add(IconBean("草书", R.mipmap.ic_guhua_youhua))
        arrayList.add(IconBean("楷书", R.mipmap.ic_guhua_shuicai))
        arrayList.add(IconBean("隶书", R.mipmap.ic_guhua_qita))
        return arrayList
    }

    /**
     * Sets only the indicator style and looping here. The adapter and click listener are attached
     * in loadData once data exists.
     */
    private fun initBanner() {
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner).setIndicator(RectangleIndicator(this))
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner).addBannerLifecycleObserver(this)
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner).setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner).setIndicatorSpace(BannerUtils.dp2px(4f))
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner).setIndicatorRadius(2)
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner).setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner).isAutoLoop(true)
    }

    override fun loadData() {
        // Passes 5, the same literal that the two jumpJingXuan rows use.
        request(getHttpApi().partHome(5), object : HttpObserver<BaseBean<PartHomeBean>>() {
            override fun onSuccess(t: BaseBean<PartHomeBean>) {
                // Only statusCode 1 counts as success, and any other code shows t.msg. If the code
                // is 1 but data is null, nothing on screen changes.
                if (t.statusCode == 1) {
                    t.data?.let {
                        // Cached before the adapters are attached, so onPageSelected can read the
                        // message count as soon as pages start changing.
                        partHomeBean = it
                        findViewById<Banner<Recommend, RecommedImageAdapter>>(R.id.banner).setAdapter(
                            RecommedImageAdapter(it.rotation))
                        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner).start()
                        findViewById<Banner<LittleMessage, ZiXuanAdapter>>(R.id.banner_zixun).setAdapter(
                            ZiXuanAdapter(it.littleMessage))
                        // Each successful load sets these listeners again, replacing any earlier
                        // ones. The casts match the Recommend and LittleMessage item types of the
                        // adapters set just above.
                        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner).setOnBannerListener { data, position ->
                            jumpGoodsBuy(this@GuhuaActivity, (data as Recommend).auctionId)
                        }
                        findViewById<Banner<*, BannerImageAdapter<*>>>(R.id.banner_zixun).setOnBannerListener { data, position ->
                            jumpNewsInfo(getInstance(), (data as LittleMessage).newsId)
                        }
                        // Replaces the grid contents with the recommend list from this response.
                        adapter.replaceData(it.recommend)
                        it.lottery?.let { lottery ->
                            findViewById<TextView>(R.id.tv_name).setText(lottery.name)
                            Glide.with(this@GuhuaActivity)
                                .load(lottery.cover).into(findViewById<RoundedImageView>(R.id.iv_zhekou))
                            // The currency sign is shrunk to 80% with RelativeSizeSpan. The
                            // exclusive flags stop the span from spreading onto the digits
                            // appended after it.
                            val current = SpannableStringBuilder()
                            current.append("¥", RelativeSizeSpan(0.8f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // Uses discount if it is non-null, otherwise price, otherwise an empty
                            // string. For example, discount null and price "120" gives ¥120.
                            current.append(lottery.discount ?: lottery.price ?: "")
                            findViewById<TextView>(R.id.tv_current_price).setText(current)
                            // The original-price view is only written when price is non-null;
                            // otherwise it keeps whatever text it had.
                            lottery.price?.let { price ->
                                val builder = SpannableStringBuilder()
                                builder.append("¥", RelativeSizeSpan(0.8f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                builder.append(price)
                                findViewById<TextView>(R.id.tv_original_price).setText(builder)
                            }
                        }
                        // Glide.with(this) ties these image loads to the activity's lifecycle, so
                        // they stop when the screen is destroyed.
                        Glide.with(this@GuhuaActivity).load(it.shangxin)
                            .into(findViewById<RoundedImageView>(R.id.iv_shangxin))
                        Glide.with(this@GuhuaActivity).load(it.focus)
                            .into(findViewById<RoundedImageView>(R.id.iv_guanzhu))
                    }
                } else {
                    show(t.msg)
                }
            }
        })
    }
}
