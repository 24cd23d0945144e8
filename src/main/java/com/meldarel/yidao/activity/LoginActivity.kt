/*
 * Login screen that takes a phone number and enables the get-code button only while isPhone
 * accepts the text. Clicking it opens AuthCodeActivity with the number for a result, and a
 * RESULT_OK reply finishes this screen. Below the form, agreement text carries two clickable spans
 * styled with colorRating and no underline.
 */
package com.meldarel.yidao.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.isPhone
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_login
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        toolbar.title=""
        toolbar.setNavigationOnClickListener { finish() }
        ImmersionBar.with(this).statusBarView(R.id.status_view).init()
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every edit; each valid edit sets a fresh click listener, which reads the
                // field's text at click time.
                if (isPhone(s)) {
                    bt_yanzheng.isClickable = true
                    bt_yanzheng.setImageResource(R.mipmap.ic_huoquyanzhengma)
                    bt_yanzheng.setOnClickListener {
                        startActivityForResult(Intent(this@LoginActivity, AuthCodeActivity::class.java).putExtra(MSG1, etPhone.text.toString()), 1)
                    }
                } else {
                    bt_yanzheng.isClickable = false
                    bt_yanzheng.setImageResource(R.mipmap.ic_huoquyanzhengmafalse)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        setProtocol()
        // Sets the initial disabled look, since onTextChanged has not run before any typing.
        bt_yanzheng.isClickable = false
        bt_yanzheng.setImageResource(R.mipmap.ic_huoquyanzhengmafalse)
    }

    fun setProtocol() {
        val builder = SpannableStringBuilder()
        builder.append("登录即代表您同意我们的 ")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended after it.
        builder.append("《服务协议》", FuWuXieYi(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(" 和 ")
        builder.append("《隐私协议》", YinSiXieYi(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvXieyi.setText(builder)

        // Without LinkMovementMethod, taps on the spans would not reach their onClick.
        tvXieyi.setMovementMethod(LinkMovementMethod.getInstance())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code finishes the screen; only resultCode is checked.
        if (RESULT_OK == resultCode) finish()
    }

    internal inner class YinSiXieYi : ClickableSpan() {
        /**
         * Replaces the default link drawing: colorRating text without underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = getResources().getColor(R.color.colorRating)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
        }
    }

    // Drawn the same way as YinSiXieYi.
    internal inner class FuWuXieYi : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            ds.color = getResources().getColor(R.color.colorRating)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
        }
    }
}
