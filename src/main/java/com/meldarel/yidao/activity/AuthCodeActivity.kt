package com.meldarel.yidao.activity

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.LOGIN
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.settingphone
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_auth_code.*

/**
 * 验证码登录: sends a login code to the phone from LoginActivity (MSG1), logs in with the code the
 * user types, stores the user and returns RESULT_OK, which closes LoginActivity too.
 */
class AuthCodeActivity : BaseActivity() {

    // All countdown ticks are posted here, so onDestroy can remove every pending tick at once.
    var handler = Handler()
    var phone = ""

    override fun layoutResId() = R.layout.activity_auth_code

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init()
        toolbar.setNavigationOnClickListener { finish() }
        // A missing MSG1 leaves phone empty rather than null, because the requests take a non-null
        // String.
        phone = intent.getStringExtra(MSG1) ?: ""
        tv_phone_message.text = "请输入${phone.settingphone()}收到的短信验证码"
        bt_get.setOnClickListener { getCode() }
        bt_confirm.setOnClickListener { login() }
        // LoginActivity's button reads 获取验证码, so the code is asked for as soon as this opens.
        getCode()
    }

    private fun getCode() {
        // The same phone is passed as the second and the third argument, as VerificationActivity does.
        request(httpApi.code(LOGIN, phone, phone), object : HttpObserver<BaseBean<Any>>() {
            override fun onSuccess(t: BaseBean<Any>) {
                show(t.msg)
                // The countdown starts only on statusCode 1, so a failed send leaves the button
                // ready to try again.
                if (t.statusCode == 1) initCountTime()
            }
        })
    }

    private fun login() {
        val code = et_code.text.toString().trim()
        // Checked after trim, so a code of only spaces never reaches the server.
        if (TextUtils.isEmpty(code)) {
            show("请输入验证码")
            return
        }
        // The user is stored before onSuccess runs, replacing any stored user (and its cache).
        val observable = httpApi.login(phone, code).map {
            if (it.statusCode == 1) {
                DBManager.deleteAllUser()
                DBManager.userDao.insert(it.data)
                DBManager.userId = it.data.userId
            }
            it
        }
        request(observable, object : HttpObserver<BaseBean<UserBean>>() {
            override fun onSuccess(t: BaseBean<UserBean>) {
                // On any other status the server's message is shown and the user stays here.
                show(t.msg)
                if (t.statusCode == 1) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending tick so the countdown stops posting itself once the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    // The resend button counts 59s down to 0s once a second, then reads 获取验证码 and works again.
    fun initCountTime() {
        // time is decremented before it is shown. The button reads 59s at once and 0s after 59
        // seconds, and it is restored 60 seconds after the start.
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
