package com.meldarel.yidao.activity

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.util.SpUtils
import kotlinx.android.synthetic.main.activity_notification_setting.*

// SpUtils key of the notification switch.
private const val NOTIFICATION = "notification"

/**
 * 通知设置: one switch for notifications, kept through SpUtils; it is on until turned off.
 */
class NotificationSettingActivity : BaseActivity() {

    override fun layoutResId() = R.layout.activity_notification_setting

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = "通知设置"
        // Read before the listener is attached, so restoring the state does not write it back.
        switch_notification.isChecked = SpUtils.getBoolean(NOTIFICATION, true)
        // Each toggle is written at once; there is no separate save step.
        switch_notification.setOnCheckedChangeListener { _, isChecked ->
            SpUtils.putBoolean(NOTIFICATION, isChecked)
        }
    }
}
