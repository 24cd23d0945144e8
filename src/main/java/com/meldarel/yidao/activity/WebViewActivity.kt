/*
 * Loads the URL passed in the MSG1 extra into a WebView with JavaScript enabled, and tears that
 * view down when the activity is destroyed.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.ViewGroup

import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.util.MSG1
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * 显示网页
 */
class WebViewActivity : BaseActivity() {

    override fun layoutResId(): Int {
        return R.layout.activity_web_view
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        toolbar.setBackgroundResource(R.color.colorPrimary)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val url = intent.getStringExtra(MSG1)
        web_view.settings.javaScriptEnabled = true
        web_view.loadUrl(url)

    }

    override fun onDestroy() {
        // The WebView is removed from its parent so it no longer sits in the view hierarchy when
        // destroy() runs, and all of this happens before super.onDestroy().
        if (web_view != null) {
            val parent = web_view.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(web_view)
            }
            web_view.destroy()
        }
        super.onDestroy()
    }


}
