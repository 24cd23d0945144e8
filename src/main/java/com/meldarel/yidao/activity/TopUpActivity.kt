/*
 * Lets the user top up an account: they type an amount into et_price and choose WeChat or Alipay
 * with two MyCheck boxes. A TextWatcher limits the input to two decimals and enables bt_top_up
 * only for a positive amount, which it stores in balance. Tapping the button requests an integral
 * order for balance, then requests payment parameters for that orderId on the checked channel and
 * passes them to PayUtils. Success reaches paySuccess either from the Alipay response or from a
 * BaseBean<String> delivered through EventBus. For that reason the activity registers in
 * initViewAndData and unregisters in onDestroy.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.WechatBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.AndroidBug5497Workaround
import com.meldarel.yidao.util.PayUtils
import com.meldarel.yidao.util.jumpTopUpSuccess
import com.meldarel.yidao.util.show
import com.meldarel.yidao.widght.MyCheck
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopUpActivity : BaseActivity() {


    /**
     * Matches a whole number with no leading zero and optionally one or two decimals, or "0", or
     * one digit followed by one or two decimals; for example "12.5" and "0.05" match, while "012"
     * and "1.234" do not.
     */
    val money = "(^[1-9](\\d+)?(\\.\\d{1,2})?$)|(^0$)|(^\\d\\.\\d{1,2}$)"

    override fun layoutResId(): Int = R.layout.activity_top_up

    /**
     * Holds the last non-empty amount text read by ifCanChargeMoney; topUp sends it and paySuccess
     * forwards it.
     */
    var balance: String = ""

    override fun initViewAndData(savedInstanceState: Bundle?) {

        EventBus.getDefault().register(this)
        AndroidBug5497Workaround.assistActivity(this)
        ImmersionBar.with(this).statusBarView(R.id.view).init()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.text = "充值"

        // A row acts only when its box is unchecked, so changeCheck runs only on a real switch of
        // channel.
        findViewById<LinearLayout>(R.id.ll_wechat)?.setOnClickListener {
            if (!findViewById<MyCheck>(R.id.cb_wechat).isChecked) {
                changeCheck(0)
            }
        }
        findViewById<LinearLayout>(R.id.ll_alipay)?.setOnClickListener {
            if (!findViewById<MyCheck>(R.id.cb_alipay).isChecked) {
                changeCheck(1)
            }
        }
        findViewById<EditText>(R.id.et_price).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                s?.let {
                    val index = s.indexOf(".")
                    // Text "00" collapses to "0" with the cursor after it; "05" is left as typed,
                    // because its tail "5" is not "0".
                    if (s.indexOf("0") == 0) {
                        val sdest = s.substring(1)
                        if (sdest == "0") {
                            findViewById<EditText>(R.id.et_price).setText("0")
                            findViewById<EditText>(R.id.et_price).setSelection(1)
                        }
                    }
                    // For "12.345", index is 2 and length 6 exceeds 5, so the text becomes "12.34"
                    // with the cursor at the end; text starting with "." is emptied. setText calls
                    // afterTextChanged again, and that second pass has nothing left to trim.
                    if (index > 0) {
                        if (s.length > index + 3) {
                            val destVal = s.substring(0, index + 3)
                            findViewById<EditText>(R.id.et_price).setText(destVal)
                            findViewById<EditText>(R.id.et_price).setSelection(destVal.length)
                        }
                    } else if (index == 0) {
                        findViewById<EditText>(R.id.et_price).setText("")
                    }
                }
                // Runs after any trimming, and ifCanChargeMoney rereads the EditText, so it checks
                // the corrected text.
                findViewById<Button>(R.id.bt_top_up).isEnabled = ifCanChargeMoney()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        findViewById<Button>(R.id.bt_top_up)?.setOnClickListener {

            topUp()

        }

    }

    fun topUp() {
        DBManager.currentUser?.let {
            // The channel is chosen only after the order returns, by reading the boxes; if neither
            // is checked, or statusCode is not 1, no payment request follows.
            request(getHttpApi().getIntegralOrder(it.userId, it.token, balance), object : HttpObserver<BaseBean<OrderBean>>() {
                override fun onSuccess(t: BaseBean<OrderBean>) {

                    if (t.statusCode == 1) {

                        if (findViewById<MyCheck>(R.id.cb_wechat).isChecked) {

                            wechatPay(t.data)

                        }
                        if (findViewById<MyCheck>(R.id.cb_alipay).isChecked) {

                            aliPay(t.data)

                        }

                    }
                }
            })
        }
    }


    private fun wechatPay(orderBean: OrderBean?) {
        // A null order leaves orderId empty, and the payment request is still made with it.
        var orderId = ""
        orderBean?.let {

            orderId = it.orderId
        }

        DBManager.currentUser?.let {
            request(getHttpApi().auctionWeChat(it.userId, it.token, orderId), object : HttpObserver<BaseBean<WechatBean>>() {
                override fun onSuccess(t: BaseBean<WechatBean>) {
                    if (t.statusCode == 1) {

                        // This branch never calls paySuccess itself; in this class only onEvent
                        // leads there for this channel, on a BaseBean<String> event with
                        // statusCode 1.
                        PayUtils.wechatPay(getInstance(), t)

                    } else {

                        show(t.msg)
                    }
                }
            })

        }
    }

    private fun aliPay(orderBean: OrderBean?) {


        var orderId = ""
        orderBean?.let {
            orderId = it.orderId
        }

        DBManager.currentUser?.let {

            // The map step runs on the response before the observer: it hides loading, and for
            // statusCode 1 its value is whatever PayUtils.aliPay returns, which is what onSuccess
            // then receives; other responses pass through unchanged, so onSuccess shows their msg.
            request(getHttpApi().auctionAliPay(it.userId, it.token, orderId).map {

                hideLoading()

                if (it.statusCode == 1) {

                    PayUtils.aliPay(getInstance(), it)

                } else {

                    it
                }
            }, object : HttpObserver<BaseBean<String>>(getInstance(), null, true) {
                override fun onSuccess(t: BaseBean<String>) {
                    if (t.statusCode == 1) {

                        paySuccess()

                    } else {

                        show(t.msg)
                    }

                }

            })
        }


    }

    internal fun paySuccess() {

        jumpTopUpSuccess(this, balance)

    }


    /**
     * Empty text gives false; otherwise the text is stored in balance before the check, so "0"
     * gives false while still updating balance, and "0.01" gives true.
     */
    private fun ifCanChargeMoney(): Boolean {

        return if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_price).text.toString())) {

            false

        } else {

            balance = findViewById<EditText>(R.id.et_price).text.toString()

            balance.toDouble() > 0

        }
    }


    /**
     * Both integral labels are hidden and both boxes cleared before one is checked (0 for WeChat,
     * 1 for Alipay), so at most one channel is selected.
     */
    fun changeCheck(pos: Int) {

        findViewById<TextView>(R.id.tv_wechat_integral).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_alipay_integral).visibility = View.INVISIBLE

        findViewById<MyCheck>(R.id.cb_wechat).isChecked = false
        findViewById<MyCheck>(R.id.cb_alipay).isChecked = false

        var price = "0"
        var payPrice = "微信支¥" + price
        when (pos) {
            0 -> {

                findViewById<MyCheck>(R.id.cb_wechat).isChecked = true
                var wexPrice = "微信支付¥" + price
            }
            1 -> {

                findViewById<MyCheck>(R.id.cb_alipay).isChecked = true
                var aliPrice = "支付宝支付¥" + price

            }
        }
    }

    /**
     * Delivered on the main thread, so paySuccess can start the next screen from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: BaseBean<String>) {
        if (bean.statusCode == 1) {

            paySuccess()

        }

    }


    /**
     * Unregistering mirrors the register call in initViewAndData, so EventBus stops delivering to
     * this activity once it is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
