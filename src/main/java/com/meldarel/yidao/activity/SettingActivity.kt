/*
 * Shows the account settings screen. Its rows each open another screen through the jump helpers, a
 * label shows the version name, and a header shows the user stored in DBManager. The header is
 * filled by loadData from onResume, not once at setup, so edits made on screens opened from here
 * are visible on return. Logout deletes all stored users and then closes every activity through
 * the MyApp instance.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.TextUtils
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
import com.meldarel.yidao.base.MyApp
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.util.getVersionName
import com.meldarel.yidao.util.jumpAccountSecurity
import com.meldarel.yidao.util.jumpAddressManager
import com.meldarel.yidao.util.jumpFanKui
import com.meldarel.yidao.util.jumpTongYong
import com.meldarel.yidao.util.jumpUserInfo
import com.meldarel.yidao.util.jumpVersion

class SettingActivity : BaseActivity() {

    override fun layoutResId(): Int {
        return R.layout.activity_setting
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "账号设置"
        findViewById<TextView>(R.id.tv_version_name).text = getVersionName(this)
        findViewById<RelativeLayout>(R.id.rl_user_info).setOnClickListener {
            jumpUserInfo(this)
        }
        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener {
            jumpAddressManager(this)
        }
        findViewById<LinearLayout>(R.id.ll_anquan).setOnClickListener {
            jumpAccountSecurity(this)
        }
        findViewById<LinearLayout>(R.id.ll_tongyong).setOnClickListener {
            jumpTongYong(this)
        }
        findViewById<LinearLayout>(R.id.ll_fankui).setOnClickListener {
            jumpFanKui(this)
        }
        findViewById<LinearLayout>(R.id.ll_version).setOnClickListener {
            jumpVersion(this)
        }
        findViewById<Button>(R.id.bt_logout).setOnClickListener {
            // Removes all stored users before any screen closes, so nothing in the app still holds
            // a current user afterwards. The order is delete first, then close all activities, and
            // no other screen is opened here.
            DBManager.deleteAllUser()
            MyApp.instance.finishAllActivity()
        }
    }

    /**
     * This reloads on every resume, including after returning from the user info screen, so the
     * name, ID and avatar stay current.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun loadData() {
        // When getCurrentUser returns null, nothing is touched and the header keeps the layout's
        // default views.
        DBManager.getCurrentUser()?.let { user ->
            if (!TextUtils.isEmpty(user.headImage)) {
                // An image load starts only for a non-null, non-empty headImage. The placeholder
                // avatar shows while Glide is loading. If the URL is empty, the current avatar
                // image is left as is.
                Glide.with(this).load(user.headImage).placeholder(R.mipmap.ic_avatar)
                    .into(findViewById<RoundedImageView>(R.id.riv_avatar))
            }
            findViewById<TextView>(R.id.tv_name).text = user.nickName
            // The label is the ID prefix followed by userId, so a userId of 1024 shows as the
            // prefix and then 1024.
            findViewById<TextView>(R.id.tv_id).text = "ID：${user.userId}"
        }
    }
}
