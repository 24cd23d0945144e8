package com.meldarel.yidao.news

import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_text.*

/**
 * Edits one text of a news item for UpdateNewsActivity: the text comes under "msg" and the title
 * under "title"; 确定 returns the text under "msg" with RESULT_OK, back returns no result.
 */
class TextActivity : BaseActivity() {

    override fun layoutResId() = R.layout.activity_text

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        // Leaving by the toolbar sets no result, so the caller gets RESULT_CANCELED.
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = intent.getStringExtra("title")
        et_content.setText(intent.getStringExtra("msg"))
        bt_confirm.setOnClickListener {
            // The edited text goes back under the same "msg" key it came in under.
            setResult(RESULT_OK, Intent().putExtra("msg", et_content.text.toString()))
            finish()
        }
    }
}
