/*
 * Shows the goods detail layout, sets up the status bar through ImmersionBar and closes the screen
 * from the back icon.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.ReviewsAdapter
import com.meldarel.yidao.base.BaseActivity

class GoodsDetailsActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_goods_details
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // statusBarView gives v_top_bar the height of the status bar, so the content starts below
        // it.
        ImmersionBar.with(this)
            .statusBarView(R.id.v_top_bar)
            .init()
        ReviewsAdapter()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.bt_buy).setOnClickListener {

        }
    }

}
