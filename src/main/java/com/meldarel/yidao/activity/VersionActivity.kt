/*
 * Shows an about screen that opens AboutAppActivity from tv_about_app and fills iv_erweima with
 * the image at the versionQr address returned by the version request.
 */
package com.meldarel.yidao.activity

import android.content.Intent
import android.os.Bundle

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.VersionBean
import com.meldarel.yidao.http.HttpObserver
import kotlinx.android.synthetic.main.activity_version.*

/**
 * 关于
 */
class VersionActivity : BaseActivity() {

    override fun layoutResId(): Int {
        return R.layout.activity_version
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = "关于艺品兑APP"

        tv_about_app.setOnClickListener {
            startActivity(Intent(this, AboutAppActivity::class.java))
        }
        loadData()
    }

    // Sends the version request with platform and systemNumber left null and part fixed at 1. Only
    // a statusCode 1 reply loads data.versionQr into iv_erweima through Glide; any other reply
    // leaves the image unset.
    override fun loadData() {
        val platform: String? = null
        val systemNumber: String? = null
        val part = 1
        request(httpApi.version(platform, systemNumber, part), object : HttpObserver<BaseBean<VersionBean>>() {
            override fun onSuccess(t: BaseBean<VersionBean>) {
                t.run {
                    if (statusCode == 1) {
                        Glide.with(this@VersionActivity).load(data.versionQr).into(iv_erweima)
                    }
                }

            }

        })
    }
}
