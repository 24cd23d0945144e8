/*
 * Verifies an SMS code for the phone of the user stored by DBManager and passes the accepted code
 * on to a password-update or phone-binding screen. bt_get calls getCode, which on success starts a
 * countdown on the shared handler; four or more typed characters enable bt_confirm, which submits
 * the code. Both requests send the type read from the intent.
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
import com.meldarel.yidao.util.FORGET
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpBindPhone
import com.meldarel.yidao.util.jumpUpdatePassword
import com.meldarel.yidao.util.settingphone
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_verification.*

/**
 * 验证码
 */
class VerificationActivity : BaseActivity() {

    // Runs the countdown runnable on the main thread; onDestroy clears its queue so no pending
    // tick touches the views after the activity is gone.
    var handler = Handler()

    override fun layoutResId(): Int {
        return R.layout.activity_verification
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()

        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Read from the MSG1 extra. It is sent with both the code request and the check, and it
        // picks the next screen after a successful check.
        type = intent.getStringExtra(MSG1)

        tv_title.text = ""
        val user = DBManager.getCurrentUser()

        user?.let {
            val phone = if (TextUtils.isEmpty(it.phone)) "" else {
                it.phone.settingphone()
            }

            tv_phone_message.text = "请输入${phone}收到的短信验证码"
        }

        bt_get.setOnClickListener {
            getCode()
        }

        et_code.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Confirming is enabled only once the trimmed input has at least four characters,
                // so "  12 " (two after trimming) keeps the button disabled.
                if (!TextUtils.isEmpty(s) && s!!.toString().trim().length >= 4) {
                    bt_confirm.isEnabled = true
                } else {
                    bt_confirm.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        bt_confirm.setOnClickListener {

            val code = et_code.text.toString()
            val user = DBManager.getCurrentUser()
            user?.run {
                request(httpApi.codeChangePW(type, this.phone, code), object : HttpObserver<BaseBean<Any>>() {
                    override fun onSuccess(t: BaseBean<Any>) {

                        t.run {
                            show(t.msg)
                            if (t.statusCode == 1) {
                                // Only statusCode 1 moves on. FORGET leads to the password update
                                // screen and any other type leads to phone binding. Each gets the
                                // verified code, and this screen then closes.
                                if (type == FORGET) {
                                    jumpUpdatePassword(this@VerificationActivity, code)
                                } else {
                                    jumpBindPhone(this@VerificationActivity, code)
                                }
                                finish()
                            }


                        }
                    }

                })
            }

        }
    }


    private fun getCode() {
        val user = DBManager.getCurrentUser()
        user?.run {
            if (!TextUtils.isEmpty(this.phone)) {
                // An empty stored phone only shows a message. The countdown starts only when the
                // server answers with statusCode 1.
                request(httpApi.code(type, this.phone, this.phone), object : HttpObserver<BaseBean<Any>>() {
                    override fun onSuccess(t: BaseBean<Any>) {
                        t.run {
                            show(t.msg)
                            if (t.statusCode == 1) {
                                initCountTime()
                            }

                        }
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


    var type: String = ""


    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    // The first tick runs at once and turns 60 into "59s", and each later tick, one second apart,
    // counts down to "0s". The tick after that finds time at 0 and makes bt_get clickable again
    // with its original label, about 60 seconds after the start.
    fun initCountTime() {
        var time = 60
        handler.postDelayed(object : Runnable {


            override fun run() {

                if (time <= 0) {
                    bt_get.isClickable = true
                    bt_get.text = "获取验证码"
                } else {
                    bt_get.isClickable = false
                    bt_get.text = "${--time}s"
                    handler.postDelayed(this, 1000)
                }
            }
        }, 0)

    }
}
