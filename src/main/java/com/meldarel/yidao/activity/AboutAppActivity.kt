/*
 * Shows a fixed about screen: it fits the status bar spacer, makes the toolbar's navigation button
 * close the activity, and sets the title text.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity

class AboutAppActivity : BaseActivity() {


    override fun layoutResId(): Int = R.layout.activity_about_app

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.statusBarView).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text="关于APP"
    }


}
