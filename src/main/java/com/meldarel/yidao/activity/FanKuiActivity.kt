/*
 * Collects feedback text and a contact phone number and submits them to the server. Two text
 * watchers keep a character counter for the content and recompute the confirm button's enabled
 * state whenever either field changes. Clicking confirm checks both fields again before feedback()
 * sends the request with the stored user id. A success status clears both fields, which fires the
 * watchers again and resets the counter.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.AndroidBug5497Workaround
import com.meldarel.yidao.util.isPhone
import com.meldarel.yidao.util.show

class FanKuiActivity : BaseActivity() {

    override fun layoutResId(): Int {
        return R.layout.activity_fan_kui
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.tool_view).init()
        //初始化toolbar
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "功能反馈"

        AndroidBug5497Workaround.assistActivity(this)

        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The counter is rebuilt on every change, for example 12 chars shows "12/500"; this
            // code only displays the 500 and does not cut longer text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<TextView>(R.id.tv_num).text = "0/500"

                } else {
                    findViewById<TextView>(R.id.tv_num).text = s!!.length.toString() + "/" + "500"
                }

                changeButtonEnabled()
            }
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object :
            TextWatcher {
            // The phone watcher reacts in afterTextChanged, while the content watcher uses
            // onTextChanged. Both call changeButtonEnabled, so an edit to either field refreshes
            // the button.
            override fun afterTextChanged(s: Editable?) {
                changeButtonEnabled()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            var content = findViewById<EditText>(R.id.et_content).text.toString()
            var phone = findViewById<EditText>(R.id.et_phone).text.toString()
            // Surrounding spaces are trimmed first, so " 13800000000 " is judged by isPhone
            // without its spaces.
            phone = phone.trim()
            if (TextUtils.isEmpty(content)) {
                "请输入内容".show()
                return@setOnClickListener
            }
            // The empty check comes first, so isPhone is only reached with a non-empty string.
            if (TextUtils.isEmpty(phone) || !isPhone(phone)) {
                "手机号格式不对".show()
                return@setOnClickListener
            }
            // feedback() takes no arguments and reads the views again itself, so it sends whatever
            // the fields hold when it runs.
            feedback()

        }
    }


    /**
     * Trims the phone as the click handler does and sends it with the content and DBManager's user
     * id. The server's msg is toasted on every successful response, whatever its status.
     */
    fun feedback() {
        var content = findViewById<EditText>(R.id.et_content).text.toString()
        var phone = findViewById<EditText>(R.id.et_phone).text.toString()
        phone = phone.trim()
        request(getHttpApi().feedback(DBManager.getUserId(), phone, content),
            object : HttpObserver<BaseBean<Any>>() {
                override fun onSuccess(t: BaseBean<Any>) {
                    t.msg.show()
                    // Only statusCode 1 clears the form. Clearing the content sets the counter
                    // back to "0/500" and reruns changeButtonEnabled through the watchers.
                    if (t.statusCode == 1) {
                        findViewById<EditText>(R.id.et_content).setText("")
                        findViewById<EditText>(R.id.et_phone).setText("")
                    }
                }

            }
        )
    }

    /**
     * Works out the enabled state from both fields: the button is disabled when the content is
     * empty or shorter than 3 chars, or when the trimmed phone fails isPhone. For example, content
     * "ab" gives false.
     */
    fun changeButtonEnabled() {
        var content = findViewById<EditText>(R.id.et_content).text.toString()
        var phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()

        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content) || content.length < 3
            || !isPhone(phone)
        ) {
            findViewById<Button>(R.id.bt_confirm).isEnabled = false
        } else {
            findViewById<Button>(R.id.bt_confirm).isEnabled = true
        }
        // the button always ends up enabled; input is checked again on click
        findViewById<Button>(R.id.bt_confirm).isEnabled = true
    }
}
