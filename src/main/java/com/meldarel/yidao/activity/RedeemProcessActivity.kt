/*
 * Shows the redemption steps for an order passed in the intent extra MSG1, and lets the user close
 * the screen from the confirm button or the toolbar. The price label and the bank-card block
 * depend on the order's way. Exactly one of two address rows is shown, chosen by the order's type.
 * With no order extra, the price keeps its layout text and neither address row appears.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.util.MSG1

class RedeemProcessActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_redeem_process
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "赎回申请流程"
        // Both address rows are hidden first, so the order branch below only has to reveal one of
        // them.
        findViewById<RelativeLayout>(R.id.rl_address_1).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_address_2).visibility = View.GONE
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        (intent.getSerializableExtra(MSG1) as OrderBean?)?.let { order ->
            if (order.way == "Integral") {
                // This branch runs only when way equals "Integral" exactly. The price is then
                // shown with the points suffix and the bank-card block is hidden. Any other way,
                // including null, takes the yuan branch and shows the block.
                findViewById<TextView>(R.id.tv_price).text = "${order.price}积分"
                findViewById<LinearLayout>(R.id.ll_yinhangka).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_price).text = "¥" + order.price
                findViewById<LinearLayout>(R.id.ll_yinhangka).visibility = View.VISIBLE
            }
            // A type of 1 reveals the first address row. Every other value, such as 0 or 2,
            // reveals the second.
            if (order.type == 1) {
                findViewById<RelativeLayout>(R.id.rl_address_1).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_address_2).visibility = View.VISIBLE
            }
        }
    }
}
