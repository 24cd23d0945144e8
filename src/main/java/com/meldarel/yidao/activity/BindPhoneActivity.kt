/*
 * Lets the signed-in user replace the phone number stored on their account. Edits to either input
 * field re-check whether the confirm button is enabled. Requesting a code sends the new number and
 * the currently stored number to the server, then starts a 60-second countdown on the request
 * button. Confirming sends the user id, token, old number, new number and code; if the server
 * returns status 1, the new number is saved to the local user record and the screen closes. The
 * countdown ticks and the onDestroy cleanup both go through the same handler.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.REBINDING
import com.meldarel.yidao.util.isPhone
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseActivity() {

    // A Handler created with no arguments binds to the looper of the thread that constructs the
    // activity, so countdown ticks update the button on that thread.
    var handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending countdown tick, so none runs against views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun layoutResId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_fix).init()

        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = ""

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeButtonEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeButtonEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Nothing is sent when no current user is stored locally. The button can only be pressed
        // once changeButtonEnabled has accepted both fields.
        bt_confirm.setOnClickListener {
            val code = et_code.text.toString()
            val newPhone = et_phone.text.toString()
            val user = DBManager.getCurrentUser()
            user?.apply {
                // The user's stored phone is passed as the old number alongside the new one typed
                // in.
                request(
                    getHttpApi().rebinding(userId, token, phone, newPhone, code),
                    object : HttpObserver<BaseBean<Any>>() {
                        override fun onSuccess(t: BaseBean<Any>) {
                            show(t.msg)
                            // Only status 1 changes anything locally. Any other status just shows
                            // the server message and leaves the screen open so the user can retry.
                            if (t.statusCode == 1) {
                                user.phone = newPhone
                                DBManager.update(user)
                                finish()
                            }
                        }
                    })
            }


        }

        bt_get.setOnClickListener { getCode() }


    }


    private fun getCode() {

        val newPhone = et_phone.text.toString()
        val user = DBManager.getCurrentUser()
        user?.apply {
            // The code request needs the currently stored number as well as the new one, so a user
            // with no stored number gets a message instead of a request.
            if (!TextUtils.isEmpty(user.phone)) {
                request(
                    getHttpApi().code(
                        REBINDING,
                        newPhone,
                        phone
                    ), object : HttpObserver<BaseBean<Any>>() {
                        override fun onSuccess(t: BaseBean<Any>) {
                            show(t.msg)
                            initCountTime()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                        }


                    })
            } else {
                show("未获取到该手机号")
            }
        }


    }

    // The first tick runs immediately and turns 60 into 59, showing "59s". Each later tick runs
    // one second after the previous one. After the sixtieth tick shows "0s", the next tick makes
    // the button clickable again and restores its label, so the button is blocked for about a
    // minute.
    fun initCountTime() {

        var time = 60

        handler.postDelayed(object : Runnable {
            override fun run() {
                if (time <= 0) {
                    bt_get.isClickable = true
                    bt_get.text = "获取验证码"
                } else {
                    bt_get.isClickable = false
                    time -= 1
                    bt_get.text = "${time}s"
                    handler.postDelayed(this, 1000)
                }

            }
        }, 0)
    }


    // For example, a valid phone number with the code "12345" keeps the button disabled. Only a
    // trimmed code of exactly six characters, together with a number that isPhone accepts, enables
    // it.
    fun changeButtonEnabled() {


        val phone = et_phone.text.toString().trim()
        val code = et_code.text.toString().trim()
        if (isPhone(phone) && !TextUtils.isEmpty(code) && code.length == 6) {
            bt_confirm.isEnabled = true
        } else {
            bt_confirm.isEnabled = false
        }

    }


}
