/*
 * Shows a checkout screen that pays one order by WeChat, Alipay or points. initViewAndData reads
 * the beans from the intent extras, fills in the price and name, and wires the three payment rows
 * to changeCheck. changeCheck keeps one box checked and rewrites the pay button label. The pay
 * button sends the order id with the current user's id and token to the matching endpoint. Each
 * success path ends in paySuccess. The activity registers with EventBus on setup, unregisters in
 * onDestroy, and reloads the user's available points in onResume.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.AuctionInfoBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.PayBean
import com.meldarel.yidao.bean.PaySuccessBean
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.WechatBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import com.meldarel.yidao.util.ORDER
import com.meldarel.yidao.util.TYPE
import com.meldarel.yidao.util.PayUtils
import com.meldarel.yidao.util.jumpAuctionOrder
import com.meldarel.yidao.util.jumpPaySuccess
import com.meldarel.yidao.util.jumpTopUp
import com.meldarel.yidao.util.show
import com.meldarel.yidao.widght.MyCheck

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 收款台
class CashierDeskActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_cashier_desk
    }

    var type = 0
    var orderBean: OrderBean? = null
    /**
     * Only its type field is read, in changeCheck, where type 1 hides the points-return hints.
     */
    var payBean: PayBean? = null
    var auctionInfoBean: AuctionInfoBean? = null
    override fun initViewAndData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        type = intent.getIntExtra(TYPE, 0)
        // The three beans arrive as Serializable extras under the MSG1, ORDER and MSG2 keys, and
        // any of them may be null.
        payBean = intent.getSerializableExtra(MSG1) as PayBean?
        orderBean = intent.getSerializableExtra(ORDER) as OrderBean?
        auctionInfoBean = intent.getSerializableExtra(MSG2) as AuctionInfoBean?
        if (orderBean== null){
            // finish() does not return, so the rest of setup still runs, and the later ?.let
            // blocks skip a null orderBean.
            finish()
        }
        ImmersionBar.with(this)
            .statusBarView(R.id.top_view)
            .init()
        //设置导航图标点击事件
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "艺品兑收银台"
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight.text = "订单中心"
        auctionInfoBean?.let {
            val tvPrice = findViewById<TextView>(R.id.tv_price)
            tvPrice.text = "¥" + it.price
            val tvGoodsName = findViewById<TextView>(R.id.tv_goods_name)
            tvGoodsName.text = "画名作品：" + it.name
        }
       // This block runs after the auction block, so when both beans exist the order's price and
       // body are the ones shown.
       orderBean?.let {

           val tvPrice = findViewById<TextView>(R.id.tv_price)
           tvPrice.text = "¥" + it.price
           val tvGoodsName = findViewById<TextView>(R.id.tv_goods_name)
           tvGoodsName.text = "画名作品：" + it.body

       }

        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            val cbWechat = findViewById<MyCheck>(R.id.cb_wechat)
            // Tapping the row that is already selected does nothing, while any other row hands its
            // index (0 WeChat, 1 Alipay, 2 points) to changeCheck.
            if (!cbWechat.isChecked) {
                changeCheck(0)
            }
        }
        findViewById<LinearLayout>(R.id.ll_alipay).setOnClickListener {

            val cbAlipay = findViewById<MyCheck>(R.id.cb_alipay)
            if (!cbAlipay.isChecked) {
                changeCheck(1)
            }
        }
        findViewById<LinearLayout>(R.id.ll_jifen_pay).setOnClickListener {

            val cbJiFen = findViewById<MyCheck>(R.id.cb_jifen)
            if (!cbJiFen.isChecked) {
                changeCheck(2)
            }
        }
        // Each row goes through changeCheck, which clears all three boxes before checking one, so
        // normally only one of these branches fires.
        findViewById<Button>(R.id.bt_pay).setOnClickListener {
            val cbWechat = findViewById<MyCheck>(R.id.cb_wechat)
            if (cbWechat.isChecked) {
                wechatPay()
            }
            val cbAlipay = findViewById<MyCheck>(R.id.cb_alipay)
            if (cbAlipay.isChecked) {
              aliPay()
            }
            val cbJiFen = findViewById<MyCheck>(R.id.cb_jifen)
            if (cbJiFen.isChecked) {
                jiFenPay()
            }
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            jumpAuctionOrder(this)
        }
        findViewById<LinearLayout>(R.id.ll_jifen_chongzhi).setOnClickListener {
            jumpTopUp(this)
        }
        if (null!=DBManager.currentUser){
        }
        // The points returned equal the price, again preferring orderBean, e.g. price "88" gives
        // "(返还积分数: 88)" with 88 drawn in colorNewWorkPrice.
        var price: Any = ""
        auctionInfoBean?.let {
            price = it.price
        }
        orderBean?.let {
            price = it.price
        }
        val ssb = SpannableStringBuilder()
        ssb.append("(返还积分数: ")
        ssb.append(
            price as CharSequence?, ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.colorNewWorkPrice
                )
            ), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append(")")
        findViewById<TextView>(R.id.tv_alipay_integral).text = ssb
        // Both hints get the same text, and changeCheck decides which one is visible.
        findViewById<TextView>(R.id.tv_wechat_integral).text = ssb
        // Preselects WeChat, which also sets the first button label.
        changeCheck(0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the points balance is current again after, for
        // example, coming back from the top-up page.
        getUserInfo()
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        // Without a logged-in user there is no request, and the balance text keeps its last value.
        val user = DBManager.currentUser ?: return
        request(
            httpApi.getUserInfo(user.userId,
                user.token
            ), object : HttpObserver<BaseBean<UserBean>>() {
                override fun onSuccess(t: BaseBean<UserBean>) {
                    if (t.statusCode == 1) {
                        t.data?.let {
                           // For integral 500 this shows "(可用积分500) ".
                           findViewById<TextView>(R.id.tv_integral).text = "(可用积分" + it.integral + ") "
                        }
                    }
                }

            }
        )
    }

    //积分支付
    private fun jiFenPay() {
        var orderId = ""
        orderBean?.let {
            orderId = it.orderId
        }
        // No request is sent when no user is logged in, and the tap has no visible effect.
        val user = DBManager.currentUser ?: return
        request(
            httpApi.auctionIntegral(user.userId, user.token, orderId), object : HttpObserver<BaseBean<Any>>() {
                override fun onSuccess(t: BaseBean<Any>) {
                    if (t.statusCode == 1) {
                        paySuccess()
                    } else {
                        show(t.msg)
                    }
                }
            })
    }


    //微信支付
    private fun wechatPay() {
        var orderId = ""
        orderBean?.let {
            orderId = it.orderId
        }
        val user = DBManager.currentUser ?: return
        request(
            httpApi.auctionWeChat(user.userId,
                user.token, orderId
            ), object : HttpObserver<BaseBean<WechatBean>>() {
                override fun onSuccess(t: BaseBean<WechatBean>) {
                    if (t.statusCode == 1) {
                        // The server's WeChat payload goes to PayUtils, and this branch does not
                        // call paySuccess itself; the success path otherwise runs through onEvent.
                        PayUtils.wechatPay(this@CashierDeskActivity, t) //微信支付
                    } else {
                        show(t.msg)
                    }
                }
            }
        )
    }

    //阿里支付
    private fun aliPay() {
        var orderId = ""
        orderBean?.let {
            orderId = it.orderId
        }
        val user = DBManager.currentUser ?: return
        // The map step runs on the server reply before the observer sees it. On status 1 it passes
        // the reply to PayUtils.aliPay, whose return value becomes the item onSuccess receives.
        // Any other status passes the reply through unchanged.
        val obser = httpApi.auctionAliPay(user.userId, user.token, orderId).map {
            hideLoading()
            if (it.statusCode == 1) {
                PayUtils.aliPay(this,it) //支付宝支付
            } else {
               it
            }
        }
        request(
            obser, object : HttpObserver<BaseBean<String>>(this, null, true) {
                override fun onSuccess(t: BaseBean<String>) {
                    if (t.statusCode == 1) {
                        // Here the status checked is the one coming out of the map step, which on
                        // the Alipay path is the value PayUtils returned.
                        paySuccess()
                    } else {
                        show(t.msg)
                    }
                }
            }
        )
    }

    // 支付成功的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(resultBean: BaseBean<String?>) {
        // ThreadMode.MAIN delivers this on the UI thread, so paySuccess can start the next screen.
        // Events with any status other than 1 are ignored.
        if (resultBean.statusCode == 1) {
            paySuccess()
        }
    }

    // 支付成功
    internal fun paySuccess() {
        // Notifies other EventBus subscribers first, then opens the success page with the current
        // order, which may be null.
        EventBus.getDefault().post(PaySuccessBean())
        jumpPaySuccess(this, orderBean)
    }

    /**
     * pos 0, 1 or 2 selects WeChat, Alipay or points. Every call first hides both hints and
     * unchecks all boxes, so only the chosen one ends up checked.
     */
    fun changeCheck(pos: Int) {
        findViewById<TextView>(R.id.tv_wechat_integral).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_alipay_integral).visibility = View.INVISIBLE
        findViewById<MyCheck>(R.id.cb_wechat).isChecked = false
        findViewById<MyCheck>(R.id.cb_alipay).isChecked = false
        findViewById<MyCheck>(R.id.cb_jifen).isChecked = false
        // Defaults to "0" when neither bean is present, otherwise orderBean's price wins, as in
        // setup.
        var price: Any = "0"
        auctionInfoBean?.let {
            price = it.price
        }
        orderBean?.let {
            price = it.price
        }

        // This initial label stays on the button only for pos 2 with no logged-in user, or a pos
        // outside 0..2.
        var str = "微信支¥$price"
        when (pos) {
            0 -> {
                findViewById<MyCheck>(R.id.cb_wechat).isChecked = true
                // For price "100" the button reads "微信支付¥100" and the WeChat hint becomes visible.
                str = "微信支付¥$price"
                findViewById<TextView>(R.id.tv_wechat_integral).visibility = View.VISIBLE
            }

            1 -> {
                findViewById<MyCheck>(R.id.cb_alipay).isChecked = true
                str = "支付宝支付¥$price"
                findViewById<TextView>(R.id.tv_alipay_integral).visibility = View.VISIBLE
            }

            2 -> {
                findViewById<MyCheck>(R.id.cb_jifen).isChecked = true
                if (DBManager.currentUser != null) {
                    // The points option shows no hint, e.g. "积分支付100积分".
                    str = "积分支付${price}积分"
                }
            }
        }
        // A type of 1 on either bean overrides the choice above and keeps both hints hidden.
        if (payBean?.type ==1){
            findViewById<TextView>(R.id.tv_wechat_integral).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_alipay_integral).visibility = View.INVISIBLE
        }
        if (orderBean?.type ==1){
            findViewById<TextView>(R.id.tv_wechat_integral).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_alipay_integral).visibility = View.INVISIBLE
        }
        findViewById<Button>(R.id.bt_pay).text = str
    }
    override fun onDestroy() {
        // This pairs with the register call in initViewAndData, so EventBus no longer holds this
        // destroyed activity or delivers events to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
