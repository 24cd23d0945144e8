/*
 * Lets the current stored user set a new password, using a code passed in through the launching
 * intent. The password field's watcher enables the confirm button only for a long enough trimmed
 * entry, and the eye checkbox toggles masking. Confirming sends the user's phone, the new password
 * and the code to `backCaptcha`. The screen closes only when the server reports status 1.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.show

class UpdatePasswordActivity : BaseActivity() {
    /**
     * Filled from the `MSG1` intent extra in `initViewAndData` and sent unchanged with the request
     * in `updatePassword`.
     */
    var code = ""

    override fun layoutResId(): Int {
        return R.layout.activity_update_password
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarView(R.id.status_bar_view)
            .init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.account_security)
        code = intent.getStringExtra(MSG1)
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit, so deleting below the limit disables the button again. For
            // example, "  abcdefg " is 10 raw characters but trims to 7, so it stays disabled,
            // while "abcdefgh" enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Confirm is enabled only once the trimmed password has at least 8 characters
                if (!TextUtils.isEmpty(s) && s.toString().trim().length > 7) {
                    findViewById<Button>(R.id.bt_confirm).isEnabled = true
                } else {
                    findViewById<Button>(R.id.bt_confirm).isEnabled = false
                }
            }
        })
        // Checked shows the password as plain text; unchecked masks it again.
        findViewById<CheckBox>(R.id.check_eye).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
        findViewById<Button>(R.id.bt_confirm).setOnClickListener { updatePassword() }
    }

    /**
     * Trims the same way as the watcher, so the value sent is the one that enabled the button. It
     * returns without any message when there is no current user or the phone is empty.
     */
    fun updatePassword() {
        val password = findViewById<EditText>(R.id.et_password).text.toString().trim()
        val user = DBManager.getCurrentUser() ?: return
        val phone = user.phone
        if (TextUtils.isEmpty(phone))
            return
        // The server's message is always shown. Any status other than 1 keeps the screen open for
        // another try.
        request(getHttpApi().backCaptcha(phone, password, code),
            object : HttpObserver<BaseBean<Any>>() {
                override fun onSuccess(t: BaseBean<Any>) {
                    show(t.msg)
                    if (t.statusCode == 1) {
                        finish()
                    }
                }
            })
    }
}
