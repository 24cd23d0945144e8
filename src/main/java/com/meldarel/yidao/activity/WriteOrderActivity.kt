/*
 * Shows an order form for one auction item and submits it as an order. The activity reads a
 * PayBean and an AuctionInfoBean from the starting intent, fills the item views from the
 * AuctionInfoBean, then fetches the user's addresses and writes the default one, or else the first
 * one, into payBean.addrId. An address picked later in the address manager comes back through
 * onActivityResult and is applied the same way. The buy button sends auctionId, addrId and type
 * from payBean to the order endpoint and opens the cashier desk on success. Both beans are written
 * to the saved state bundle under the same keys the intent uses.
 */
package com.meldarel.yidao.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.AddressBean
import com.meldarel.yidao.bean.AuctionInfoBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.PayBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import com.meldarel.yidao.util.jumpAddressManager
import com.meldarel.yidao.util.jumpCashierDesk
import com.meldarel.yidao.util.jumpCoupons
import com.meldarel.yidao.util.show

class WriteOrderActivity : BaseActivity(), View.OnClickListener {
    // Request code used when picking an address from the address manager
    val ADDRESS_ID = 0x01
    override fun layoutResId(): Int {
        return R.layout.activity_write_order
    }

    /**
     * Holds the order inputs for the whole screen: setAddressInfo writes the chosen address id
     * into it, and setOrder and the buy check read from it, so every address path ends up in this
     * object.
     */
    var payBean: PayBean? = null
    var auctionInfoBean: AuctionInfoBean? = null

    override fun initViewAndData(savedInstanceState: Bundle?) {
        payBean = intent.getSerializableExtra(MSG1) as PayBean
        auctionInfoBean = intent.getSerializableExtra(MSG2) as AuctionInfoBean
        if (payBean == null || auctionInfoBean == null) {
            finish()
        }
        // Type 2 hides the address row, and the buy check below only demands an address when type
        // is 1.
        if (payBean != null && payBean!!.type == 2) {
            findViewById<RelativeLayout>(R.id.rl_address).visibility = View.GONE
        }
        ImmersionBar.with(this).statusBarView(R.id.top_view).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_title).setText("填写订单")
        findViewById<LinearLayout>(R.id.ll_coupons).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                jumpCoupons(this@WriteOrderActivity)
            }
        })
        findViewById<Button>(R.id.bt_buy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // An addrId of 0 is treated as having no address, and setAddressInfo is the only
                // place in this activity that replaces it.
                if (payBean!!.type == 1 && payBean!!.addrId == 0) {
                    "请填写地址".show()
                    return
                } else if (payBean == null && payBean!!.addrId == 0) {
                    "请填写地址".show()
                    return
                }
                setOrder()
            }
        })
        auctionInfoBean?.apply {
            findViewById<TextView>(R.id.tv_goods_name).setText(name)
            findViewById<TextView>(R.id.tv_artist_name).setText("艺术家：${auctionPara?.author}")
            Glide.with(this@WriteOrderActivity).load(cover).into(findViewById<RoundedImageView>(R.id.iv_cover))
            // The currency sign is drawn at 0.6 of the text size ahead of the discount value, so a
            // discount of "1200" shows a small sign followed by 1200 at full size. The same text
            // goes to all four price views.
            val builder = SpannableStringBuilder()
            builder.append("¥", RelativeSizeSpan(0.6f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(discount)
            findViewById<TextView>(R.id.tv_price).setText(builder)
            findViewById<TextView>(R.id.tv_totle_price).setText(builder)
            findViewById<TextView>(R.id.tv_totle_price1).setText(builder)
            findViewById<TextView>(R.id.tv_artist_price).setText(builder)
        }
        // Until getNormalAddress returns, the add-address prompt is shown and the address block is
        // hidden but still takes up its space. Both views send clicks to onClick.
        findViewById<TextView>(R.id.ll_add_address).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_address_info).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_address_info).setOnClickListener(this)
        findViewById<TextView>(R.id.ll_add_address).setOnClickListener(this)
        getNormalAddress()
    }

    private fun setOrder() {
        // The ids start at 0 and are copied out of payBean only when it is non-null, so a missing
        // payBean sends zeros.
        var auctionId = 0
        var addressId = 0
        var type = 0
        payBean?.apply {
            auctionId = this.auctionId
            addressId = this.addrId
            type = this.type
        }
        val proDialog = ProgressDialog(this)
        proDialog.setMessage("加载中..")
        proDialog.show()
        // The order request, and the button lock, only happen when a current user exists;
        // without one the dialog is closed again.
        DBManager.getCurrentUser()?.apply {
            // The button is locked while the request runs and made clickable again on every
            // outcome: a success status, a failure status or an error.
            findViewById<Button>(R.id.bt_buy).isClickable = false
            // Posts the user id and token together with the auction id, address id and order type
            // copied above.
            request(httpApi.getOrder(userId, token, auctionId, addressId, type), object : HttpObserver<BaseBean<OrderBean>>() {
                override fun onSuccess(t: BaseBean<OrderBean>) {
                    if (t.statusCode == 1) {
                        jumpCashierDesk(this@WriteOrderActivity, orderBean = t.data)
                        Log.d("WriteOrder", "onSuccess")
                    } else {
                        findViewById<Button>(R.id.bt_buy).isClickable = true
                        t.msg.show()
                    }
                    findViewById<Button>(R.id.bt_buy).isClickable = true
                    proDialog.dismiss()
                }

                override fun onError(e: Throwable) {
                    proDialog.dismiss()
                    findViewById<Button>(R.id.bt_buy).isClickable = true
                    super.onError(e)
                }
            })
        } ?: proDialog.dismiss()
    }

    /**
     * Stored under the same keys, MSG1 and MSG2, that initViewAndData reads from the intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putSerializable(MSG1, payBean)
            putSerializable(MSG2, auctionInfoBean)
        }
    }

    /**
     * Only a success status with a non-empty list changes the form; otherwise the add-address
     * prompt stays visible.
     */
    private fun getNormalAddress() {
        DBManager.getCurrentUser()?.apply {
            request(httpApi.selAddr(userId, token), object : HttpObserver<BaseBean<List<AddressBean>>>() {
                override fun onSuccess(t: BaseBean<List<AddressBean>>) {
                    if (t.statusCode == 1 && (t.data != null && t.data.size > 0)) {
                        var bean: AddressBean? = null
                        // The loop does not break, so when several addresses have isDefault equal
                        // to 1 the last one wins. For example, if the entries at index 1 and 3 are
                        // both default, index 3 is used. When none is default, the first entry is
                        // used.
                        for (addressBean in t.data) {
                            if (addressBean.isDefault == 1) {
                                bean = addressBean
                            }
                        }
                        if (bean == null) {
                            bean = t.data[0]
                        }
                        setAddressInfo(bean)
                    }
                }
            })
        }
    }

    /**
     * Swaps the prompt for the filled address block and stores the address id in payBean, which
     * must already be set.
     */
    private fun setAddressInfo(addressBean: AddressBean) {
        findViewById<TextView>(R.id.ll_add_address).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_address_info).visibility = View.VISIBLE
        payBean!!.addrId = addressBean.addrId
        findViewById<TextView>(R.id.tv_name).setText(addressBean.name)
        findViewById<TextView>(R.id.tv_phone).setText(addressBean.phone)
        if (addressBean.isDefault == 1) {
            findViewById<TextView>(R.id.tv_moren).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_moren).visibility = View.INVISIBLE
        }
        // Joins the province, city, district and street with no separators.
        findViewById<TextView>(R.id.tv_address).setText(addressBean.province + addressBean.city + addressBean.district + addressBean.street)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to ADDRESS_ID that carries data is handled. Its MSG1 extra is
        // cast to AddressBean.
        if (resultCode == RESULT_OK) {
            if (requestCode == ADDRESS_ID) {
                if (data != null) {
                    data.getSerializableExtra(MSG1).apply {
                        val addressBean = this as AddressBean
                        setAddressInfo(addressBean)
                    }
                }
            }
        }
    }

    /**
     * Both address views share this listener, so a click on either one opens the address manager
     * with ADDRESS_ID. The result arrives in onActivityResult.
     */
    override fun onClick(v: View) {
        jumpAddressManager(this, requestCode = ADDRESS_ID)
    }
}
