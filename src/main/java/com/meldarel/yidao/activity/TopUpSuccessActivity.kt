/*
 * Shows a confirmation screen after a top-up. It puts the amount string passed under the MSG1
 * extra into tv_price, and both the toolbar's navigation button and bt_confirm simply close it.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.util.MSG1

class TopUpSuccessActivity : BaseActivity() {
    override fun layoutResId(): Int =R.layout.activity_top_up_success

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // getStringExtra returns null when the extra is absent, and tv_price is then left showing
        // no text.
        val balance = intent.getStringExtra(MSG1)
        ImmersionBar.with(this).statusBarView(R.id.view).init()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.text = "充值成功"

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<Button>(R.id.bt_confirm).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_price).text = balance
    }
}
