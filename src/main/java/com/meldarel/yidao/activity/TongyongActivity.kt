/*
 * Shows a general-settings screen with a link to the system notification settings and a
 * cache-clearing action. Tapping ll_delete inflates dialog_view into an AlertDialog. Confirming
 * dismisses it, clears the cache through CleanDataUtils, then writes the new size into tv_memory.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.util.CleanDataUtils
import com.meldarel.yidao.util.jumpNotificationSetting

class TongyongActivity : BaseActivity() {
    override fun layoutResId(): Int = R.layout.activity_tongyong

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.view).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.text = "通用"
        findViewById<TextView>(R.id.tv_notification)?.setOnClickListener {
            jumpNotificationSetting(this)
        }
        findViewById<LinearLayout>(R.id.ll_delete)?.setOnClickListener {

            val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null)


            // show() both builds and displays the dialog, and its result is kept so the button
            // listeners set below can dismiss it; the text and listeners go onto the same inflated
            // contentView after it is on screen.
            val mAlertDialog = AlertDialog.Builder(this)
                    .setView(contentView)
                    .show()

            contentView.findViewById<TextView>(R.id.tv_content).text = "确定清除本地缓存？"
            contentView.findViewById<Button>(R.id.bt_cancel).setOnClickListener {
                mAlertDialog.dismiss()
            }
            contentView.findViewById<Button>(R.id.bt_confirm).setOnClickListener {
                mAlertDialog.dismiss()
                // Clearing runs before getTotalCacheSize, so the label shows what remains after
                // the clear.
                CleanDataUtils.clearAllCache(this)
                findViewById<TextView>(R.id.tv_memory).text= CleanDataUtils.getTotalCacheSize(this) 
            }
            // A transparent window background leaves only the inflated layout's own drawing
            // visible instead of the dialog's default frame.
            mAlertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)


        }
        // This fills the cache-size label once when the screen opens. bt_confirm refreshes it after
        // each clear.
        findViewById<TextView>(R.id.tv_memory).text= CleanDataUtils.getTotalCacheSize(this) 
    }
}
