/*
 * Shows a loading dialog in the BaseDialog style with an optional message text.
 */
package com.meldarel.yidao.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.meldarel.yidao.R

/**
 * Description   :加载中的进度条 Dialog
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    lateinit var mTvMessage: TextView
    var msg: CharSequence? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        mTvMessage = findViewById(R.id.tv_message)
        msg?.let {
            mTvMessage.text = it
        }
    }

    /**
     * Only stores the text; onCreate copies it into mTvMessage, so call this before the dialog is
     * first shown.
     */
    fun setMessage(message: CharSequence) {
        msg = message
    }
}
