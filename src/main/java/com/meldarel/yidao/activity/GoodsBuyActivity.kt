/*
 * Displays one auction item for direct purchase and lets the user share it, favorite it, add it to
 * the cart or open the purchase screen. The item id arrives in the launch intent under MSG1.
 * initViewAndData wires every click handler, builds the banner and then calls loadData, whose
 * response fills the views and is kept in `data`. Sharing, buying and favoriting read `data` and
 * send nothing while it is null, but add-to-cart sends only the intent id. A successful favorite
 * toggle updates both `data` and the tint drawn by collect.
 */
package com.meldarel.yidao.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.BannerStringAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.AuctionInfoBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.PayBean
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.SHARE_AUCTION_URL
import com.meldarel.yidao.util.ShareUtil
import com.meldarel.yidao.util.jumpBuyIntro
import com.meldarel.yidao.util.jumpLogin
import com.meldarel.yidao.util.show
import com.youth.banner.Banner
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils

/**
 * 直接购买拍品
 */
class GoodsBuyActivity : BaseActivity() {
    /**
     * Holds the item id from the intent, where 0 means none was passed; loadData and addGoodsBuy
     * both send it.
     */
    var auctionId = 0
    /**
     * initBanner configures it and loadData gives it an adapter, so initBanner has to run before
     * loadData.
     */
    lateinit var banner: Banner<String, BannerStringAdapter>
    lateinit var api: IWXAPI
    /**
     * Holds the detail from loadData and stays null until the first response with statusCode 1;
     * the share, buy and favorite handlers check it first.
     */
    var data: AuctionInfoBean? = null
    override fun layoutResId(): Int {
        return R.layout.activity_goods_buy
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        if (intent != null) {
            // getIntExtra returns the default 0 when the extra is missing.
            auctionId = intent.getIntExtra(MSG1, 0)
        }
        if (auctionId == 0) {
            finish()
        }
        ImmersionBar.with(this)
            .statusBarView(R.id.v_top_bar)
            .init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Html.fromHtml turns the markup in the guanyu_goumai string into styled text.
        findViewById<TextView>(R.id.tv_buy_desc).text = Html.fromHtml(getString(R.string.guanyu_goumai))
        // The rules button and the buy button both lead to jumpBuy.
        findViewById<Button>(R.id.bt_guize).setOnClickListener {
            jumpBuy()
        }
        findViewById<Button>(R.id.bt_buy).setOnClickListener {
            jumpBuy()
        }
        // The app id is registered here, so api is ready before any share click can reach
        // ShareUtil.share.
        api = WXAPIFactory.createWXAPI(this, ShareUtil.WECHAT_APP_ID, true)
        api.registerApp(ShareUtil.WECHAT_APP_ID)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            if (data != null) {
                // For example, auctionId 42 gives "$SHARE_AUCTION_URL?auctionId=42".
                val url = "$SHARE_AUCTION_URL?auctionId=${data!!.auctionId}"
                ShareUtil.share(api, this, data!!.name, "", url, data!!.cover)
            }
        }
        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener {
            addCollect()
        }
        findViewById<Button>(R.id.bt_add_shopping_cart).setOnClickListener {
            addGoodsBuy()
        }
        initBanner()
        loadData()
    }

    /**
     * Toggles the favorite state on the server. A signed-out user is sent to login first.
     */
    private fun addCollect() {
        if (!isLogin()) {
            jumpLogin(this)
            return
        }
        val btn = findViewById<LinearLayout>(R.id.ll_collect)
        val user = DBManager.getCurrentUser()
        // When data is still null no request is sent and the button stays as it is.
        if (data != null) {
            // Disabling the view stops repeated taps from sending overlapping toggles; both
            // onSuccess and onError enable it again.
            btn.isClickable = false
            // Holds the requested new value, the opposite of the current collectFlag: 1 to
            // favorite and 0 to unfavorite.
            var state = 1
            if (data!!.collectFlag) {
                state = 0
            }
            request(
                httpApi.auctionCollect(
                    user!!.userId!!,
                    user.token,
                    data!!.auctionId,
                    state
                ),
                object : HttpObserver<BaseBean<Any>>() {
                    override fun onSuccess(it: BaseBean<Any>) {
                        btn.isClickable = true
                        it.msg.show()
                        // Only statusCode 1 changes state, and the message is shown either way.
                        // For example, collectFlag true sends state 0; on success collectFlag
                        // becomes false and collect(false) paints the icon and label black.
                        if (it.statusCode == 1) {
                            val collected = state == 1
                            data!!.collectFlag = collected
                            collect(collected)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        btn.isClickable = true
                    }
                })
        }
    }

    /**
     * Does nothing until data has loaded. A signed-out user goes to login; otherwise jumpBuyIntro
     * receives a PayBean built from the auction id and the loaded bean.
     */
    fun jumpBuy() {
        if (data != null) {
            val payBean = PayBean(data!!.auctionId, 0, 0)
            if (isLogin()) {
                jumpBuyIntro(this, payBean, data!!)
            } else {
                jumpLogin(this)
            }
        }
    }

    /**
     * Sends the intent's auctionId rather than data's, so it works even before the detail has
     * loaded.
     */
    fun addGoodsBuy() {
        if (!isLogin()) {
            jumpLogin(this)
            return
        }
        val btn = findViewById<Button>(R.id.bt_add_shopping_cart)
        // Both callbacks below make the button clickable again.
        btn.isClickable = false
        val userBean: UserBean? = DBManager.getCurrentUser()
        if (userBean != null) {
            request(
                httpApi.auctionTrolley(
                    userBean.userId!!,
                    userBean.token,
                    this@GoodsBuyActivity.auctionId,
                    1
                ),
                object : HttpObserver<BaseBean<Any>>() {
                    override fun onSuccess(it: BaseBean<Any>) {
                        // The server message is shown whatever the statusCode is.
                        it.msg.show()
                        btn.isClickable = true
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        btn.isClickable = true
                    }
                })
        }
    }

    /**
     * Sets up the indicator with a 12dp selected width, 4dp spacing, radius 2, right alignment and
     * a 12dp margin, then turns on auto-looping.
     */
    private fun initBanner() {
        banner = findViewById(R.id.banner)
        banner.setIndicator(RectangleIndicator(this))
        // Ties the banner's looping to this activity's lifecycle.
        banner.addBannerLifecycleObserver(this)
        banner.setIndicatorSelectedWidth(BannerUtils.dp2px(12f))
        banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        banner.setIndicatorRadius(2)
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                BannerConfig.INDICATOR_MARGIN,
                0,
                0,
                BannerUtils.dp2px(12f)
            )
        )
        banner.isAutoLoop(true)
    }

    /**
     * Fetches the detail for auctionId and fills the page. Any statusCode other than 1 only shows
     * the message and leaves the stored data unchanged.
     */
    override fun loadData() {
        val userId = DBManager.getUserId()

        request(
            httpApi.auctionDetail(userId, auctionId),
            object : HttpObserver<BaseBean<AuctionInfoBean>>() {
                override fun onSuccess(it: BaseBean<AuctionInfoBean>) {
                    if (it.statusCode == 1) {
                        val data = it.data
                        // Storing it on the activity lets the click handlers use it; inside this
                        // callback the local `data` shadows the field.
                        this@GoodsBuyActivity.data = it.data
                        findViewById<TextView>(R.id.tv_desc).text = data.name
                        findViewById<TextView>(R.id.tv_goods_name).text = "画作名称：${data.name}"
                        collect(data.collectFlag)
                        val priceStyle = SpannableStringBuilder()
                        // Draws "¥" at 80% of the text size, and the exclusive span keeps the
                        // appended amount at full size.
                        priceStyle.append("¥", RelativeSizeSpan(0.8f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // A missing discount falls back to price and is written into the stored
                        // bean. For example, price "300" with no discount shows "¥300" in both
                        // price views.
                        if (data.discount == null) {
                            data.discount = data.price
                        }
                        priceStyle.append(data.discount)
                        findViewById<TextView>(R.id.tv_price).text = priceStyle
                        val originalPriceStyle = SpannableStringBuilder()
                        originalPriceStyle.append("¥", RelativeSizeSpan(0.8f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        originalPriceStyle.append(data.price)
                        findViewById<TextView>(R.id.tv_original_price).text = originalPriceStyle
                        // The banner gets a single page holding the cover.
                        val imgs = listOf(data.cover)
                        banner.setAdapter(BannerStringAdapter(imgs))
                        // The spec rows are filled only when auctionPara is present; otherwise
                        // they keep the layout's own text.
                        if (data.auctionPara != null) {
                            findViewById<TextView>(R.id.tv_size).text = "尺寸：${data.auctionPara?.size}"
                            findViewById<TextView>(R.id.tv_artist_name).text = "艺术家：${data.auctionPara?.author}"
                            findViewById<TextView>(R.id.tv_material).text =
                                "材料工艺：${data.auctionPara?.material}"
                            findViewById<TextView>(R.id.tv_theme).text = "题材：${data.auctionPara?.theme}"
                            findViewById<TextView>(R.id.tv_years).text = "创作时间：${data.auctionPara?.years}"
                            findViewById<TextView>(R.id.tv_style).text = "风格：${data.auctionPara?.style}"
                            findViewById<TextView>(R.id.tv_nature).text =
                                "作品性质：${data.auctionPara?.nature}"
                            findViewById<TextView>(R.id.tv_mount).text = "装裱方式：${data.auctionPara?.mount}"
                            findViewById<TextView>(R.id.tv_appear).text = "品相：${data.auctionPara?.appear}"

                        }


                    } else {
                        it.msg.show()
                    }

                }
            })

    }

    /**
     * Tints the favorite icon and its label red for true, and black for false or null.
     */
    fun collect(collect: Boolean?) {
        if (null != collect && collect) {
            findViewById<ImageView>(R.id.iv_collect).imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorRed))
            findViewById<TextView>(R.id.tv_collect).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorRed
                )
            )
        } else {
            findViewById<ImageView>(R.id.iv_collect).imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.tv_collect).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
        }
    }

}
