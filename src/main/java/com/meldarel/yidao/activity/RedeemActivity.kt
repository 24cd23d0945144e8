/*
 * Shows a redemption form for one order received through the intent and submits it to the server.
 * The order comes in under MSG1, and initData fills the product and price views, choosing labels
 * and sections by the order's way and type. Tapping a field opens a text-entry screen through
 * jumpTextView with a request code, and onActivityResult writes the returned text back into the
 * matching view. Each change there re-runs afterTextChanged, which turns the confirm button on or
 * off, and confirm sends all fields through redeem.
 */
package com.meldarel.yidao.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.View

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.PaySuccessBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.BANK_CARD
import com.meldarel.yidao.util.BANK_NAME
import com.meldarel.yidao.util.CARD_ID
import com.meldarel.yidao.util.KUAI_DI_ID
import com.meldarel.yidao.util.KUAI_DI_NAME
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.NAME
import com.meldarel.yidao.util.jumpTextView
import com.meldarel.yidao.util.show

import kotlinx.android.synthetic.main.activity_redeem.*

import org.greenrobot.eventbus.EventBus

class RedeemActivity : BaseActivity(), TextWatcher {
    /**
     * Set once in initViewAndData. While it is null, afterTextChanged leaves the button alone and
     * initData fills no order views.
     */
    var orderBean: OrderBean? = null
    /**
     * The request codes must stay distinct, because each one links a field's click listener to its
     * branch in onActivityResult. For example, tapping tv_bank_card sends 3, and a result carrying
     * 3 is written back into tv_bank_card.
     */
    val NAME_CODE = 1
    val ID_CODE = 2
    val BANK_CARD_CODE = 3
    val BANK_NAME_CODE = 4
    val KUAI_DI_NAME_CODE = 5
    val KUAI_DI_CODE = 6
    override fun layoutResId(): Int {
        return R.layout.activity_redeem
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarView(R.id.status_bar_view)
            .init()
        tv_title.text = "申请赎回"
        toolbar.setNavigationOnClickListener { finish() }
        // The nullable cast turns a missing extra into null instead of throwing. An extra of
        // another type would still throw ClassCastException.
        orderBean = intent.getSerializableExtra(MSG1) as OrderBean?
        initData(orderBean)
        // Passes the current text so the entry screen starts from the existing value. Name and id
        // are trimmed, while the other fields are passed as they are.
        tv_name.setOnClickListener {
            val name = tv_name.text.toString().trim()
            jumpTextView(instance, NAME, name, NAME_CODE)
        }
        tv_id.setOnClickListener {
            val id = tv_id.text.toString().trim()
            jumpTextView(instance, CARD_ID, id, ID_CODE)
        }
        tv_bank_card.setOnClickListener {
            val bank_card = tv_bank_card.text.toString()
            jumpTextView(instance, BANK_CARD, bank_card, BANK_CARD_CODE)
        }
        tv_bank_name.setOnClickListener {
            val bankname = tv_bank_name.text.toString()
            jumpTextView(instance, BANK_NAME, bankname, BANK_NAME_CODE)
        }
        tv_kuaidi_name.setOnClickListener {
            val kuaidiName = tv_kuaidi_name.text.toString()
            jumpTextView(instance, KUAI_DI_NAME, kuaidiName, KUAI_DI_NAME_CODE)
        }
        tv_kuaidi_id.setOnClickListener {
            val kuaidiId = tv_kuaidi_id.text.toString()
            jumpTextView(instance, KUAI_DI_ID, kuaidiId, KUAI_DI_CODE)
        }
        // All seven inputs share one watcher. Any change re-checks every field, whichever one
        // actually changed.
        tv_name.addTextChangedListener(this)
        tv_id.addTextChangedListener(this)
        tv_bank_card.addTextChangedListener(this)
        tv_bank_name.addTextChangedListener(this)
        tv_kuaidi_name.addTextChangedListener(this)
        tv_kuaidi_id.addTextChangedListener(this)
        et_order.addTextChangedListener(this)
        bt_confirm.setOnClickListener {
            val name = tv_name.text.toString().trim()
            val id = tv_id.text.toString().trim()
            val bank_card = tv_bank_card.text.toString()
            val bankname = tv_bank_name.text.toString()
            // The courier company may be empty for virtual orders. It is sent as it is because
            // redeem does not check it.
            var kuaidiName = tv_kuaidi_name.text.toString()
            var kuaidiId = tv_kuaidi_id.text.toString()
            // Without a courier number, fall back to the order number field
            if (TextUtils.isEmpty(kuaidiId)) {
                kuaidiId = et_order.text.toString().trim()
            }
            redeem(name, id, bank_card, bankname, kuaidiName, kuaidiId)
        }
    }

    /**
     * Decides whether the button is enabled. Integral with type 1 needs only a non-empty et_order.
     * Integral with any other type is never touched here. Non-Integral with type 1 needs all six
     * payee and courier fields. Other non-Integral orders need only name, id, bank card and bank
     * name. Example: a cash virtual order with name, id and card filled but no bank name gets a
     * disabled button.
     */
    override fun afterTextChanged(s: Editable?) {
        orderBean?.let {
            val name = tv_name.text.toString().trim()
            val id = tv_id.text.toString().trim()
            val bank_card = tv_bank_card.text.toString()
            val bankname = tv_bank_name.text.toString()
            val kuaidiname = tv_kuaidi_name.text.toString()
            val kuaidiId = tv_kuaidi_id.text.toString()
            if (it.way == "Integral") {
                if (it.type == 1) {
                    val order = et_order.text.toString().trim()
                    if (TextUtils.isEmpty(order)) {
                        bt_confirm.isEnabled = false
                    } else {
                        bt_confirm.isEnabled = true
                    }
                }
            } else {
                if (it.type == 1) {
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || TextUtils.isEmpty(bank_card)
                        || TextUtils.isEmpty(bankname) || TextUtils.isEmpty(kuaidiname) || TextUtils.isEmpty(kuaidiId)
                    ) {
                        bt_confirm.isEnabled = false
                    } else {
                        bt_confirm.isEnabled = true
                    }
                } else {
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || TextUtils.isEmpty(bank_card)
                        || TextUtils.isEmpty(bankname)
                    ) {
                        bt_confirm.isEnabled = false
                    } else {
                        bt_confirm.isEnabled = true
                    }
                }
            }

        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Does nothing when DBManager has no current user. Otherwise it sends the user id, token and
     * order id along with the form values.
     */
    fun redeem(name: String, idCard: String, bankCard: String, bank: String, courierCompany: String,courierNum:String) {
        val user = DBManager.getCurrentUser()
        if (user != null) {
            request(
                httpApi.redeem(
                    user.userId, user.token, orderBean!!.orderId, name, idCard, bankCard, bank,courierCompany,courierNum
                ),
                object : HttpObserver<BaseBean<List<OrderBean>>>() {
                    override fun onSuccess(t: BaseBean<List<OrderBean>>) {
                        // The server message is shown whatever the status. Only statusCode 1
                        // counts as success.
                        show(t.msg)
                        if (t.statusCode == 1) {
                            // Posted before finish so that EventBus subscribers learn of the
                            // redemption. Afterwards the screen closes.
                            EventBus.getDefault().post(PaySuccessBean())
                            finish()
                        }
                    }
                }
            )
        }
    }

    /**
     * Cancelled results are ignored. Setting a text view here fires afterTextChanged, so the
     * button state follows each returned value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == NAME_CODE) {
                data?.let {
                    tv_name.text = it.getStringExtra(MSG1)
                }
            } else if (requestCode == ID_CODE) {
                data?.let {
                    tv_id.text = it.getStringExtra(MSG1)
                }
            } else if (requestCode == BANK_CARD_CODE) {
                data?.let {
                    tv_bank_card.text = it.getStringExtra(MSG1)
                }
            } else if (requestCode == BANK_NAME_CODE) {
                data?.let {
                    tv_bank_name.text = it.getStringExtra(MSG1)
                }
            } else if (requestCode == KUAI_DI_NAME_CODE) {
                data?.let {
                    tv_kuaidi_name.text = it.getStringExtra(MSG1)
                }
            } else if (requestCode == KUAI_DI_CODE) {
                data?.let {
                    tv_kuaidi_id.text = it.getStringExtra(MSG1)
                }
            }
        }
    }

    /**
     * Both optional sections are hidden first, and the branches below show only what the order's
     * type and way need.
     */
    private fun initData(orderBean: OrderBean?) {
        ll_account_info.visibility = View.GONE
        ll_order_id.visibility = View.GONE
        orderBean?.let {
            Glide.with(this).load(it.auctionCover).into(iv_cover)
            tv_goods_name.text = it.body
            tv_artist_name.text = "艺术家：${it.characterName}"
            tv_time.text = it.createTime
            tv_order_id.text = it.orderId
            // Builds a price with a shrunken currency sign. For price "100" it gives a "¥" at 0.6
            // size followed by "100" at normal size.
            val builder = SpannableStringBuilder()
            val sizeSpan = RelativeSizeSpan(0.6f)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended price from taking on the smaller size.
            builder.append("¥", sizeSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(it.price)
            // Integral orders show every amount with a 积分 suffix and hide the points-deduction
            // rows. Other orders show the currency-formatted builder and list the points that
            // would be deducted.
            if (it.way == "Integral") {
                tv_shuhui_type.text = "可赎回积分"
                tv_bottom_price.text = "${it.price}积分"
                tv_price.text = "${it.price}积分"
                tv_shuhui_price.text = "${it.price}积分"
                ll_yukouchujifen.visibility = View.GONE
                tv_shuhui_shouxufei.text = "${it.backendLoad}积分"
                tv_yushijishuhui.text = "预实际赎回积分"
                tv_yushuhui_price.text = "${it.redemptionAmount}积分"
                tv_re_price.text = "${it.price}积分"
                ll_jifen.visibility = View.GONE
            } else {
                tv_re_price.text = builder
                tv_yushijishuhui.text = "预实际赎回金额"
                tv_shuhui_shouxufei.text = "¥${it.backendLoad}"
                tv_kouchu_jifen.text = "${it.price}积分"
                ll_yukouchujifen.visibility = View.VISIBLE
                tv_shuhui_type.text = "可赎回金额"
                tv_price.text = builder
                tv_bottom_price.text = builder
                tv_shuhui_price.text = builder
                tv_yushuhui_price.text = "¥${it.redemptionAmount}"
                tv_jifen.text = "${it.price}积分"
            }
            val typename: String
            // This runs after the way branch, so for type 1 it hides ll_yukouchujifen even where
            // the cash branch just showed it. Integral type 1 then asks only for an order number,
            // while cash type 1 asks for account and courier details.
            if (it.type == 1) {
                typename = "实物购买"
                ll_jifen.visibility = View.GONE
                ll_yukouchujifen.visibility = View.GONE
                if (it.way == "Integral") {
                    ll_order_id.visibility = View.VISIBLE
                } else {
                    ll_account_info.visibility = View.VISIBLE
                    ll_kuaidi.visibility = View.VISIBLE
                }
            } else {
                typename = "虚拟购买"
                // Virtual Integral orders need no input, so the button is enabled here.
                // afterTextChanged never changes it for this case.
                if (it.way == "Integral") {
                    bt_confirm.isEnabled = true
                } else {
                    ll_account_info.visibility = View.VISIBLE
                }
            }
            tv_payment.text = typename
        }
    }
}
