/*
 * Lets the user edit one short text value and hands it back to the activity that launched this
 * screen. The title and starting value come from the launching intent's TITLE and NAME extras. On
 * confirm, the text is checked for length and format, then returned under NAME with RESULT_OK.
 */
package com.meldarel.yidao.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.util.NAME
import com.meldarel.yidao.util.TITLE
import com.meldarel.yidao.util.checkAccountMark
import com.meldarel.yidao.util.show

class EditTextActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_edit_text
    }


    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.tool_view).init()

        val title = intent.getStringExtra(TITLE);

        val name=intent.getStringExtra(NAME)
        //初始化toolbar
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_right).text = "确认"
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            var content = findViewById<EditText>(R.id.et_content).text.toString()
            // Empty input closes the screen without calling setResult, so the caller gets the
            // default RESULT_CANCELED and no value.
            if (TextUtils.isEmpty(content)) {
                finish()
            } else {
                // Length counts UTF-16 chars: "ab" (2) passes, while "a" gets a toast and the
                // screen stays open for another try.
                if (content.length < 2) {
                    "最少俩个字符".show()
                    return@setOnClickListener
                }
                if (content.length > 20) {
                    "最多二十个字符".show()
                    return@setOnClickListener
                }
                // A false result from checkAccountMark keeps the screen open with the text
                // unchanged.
                if (!checkAccountMark(content)) {
                    "格式错误".show()
                    return@setOnClickListener
                }
                // This local Intent shadows the activity's own intent inside the listener; the
                // caller reads the edited text from the NAME extra.
                val intent = Intent().apply {
                    putExtra(NAME, content)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // The field is prefilled only after the listeners are attached, so the user starts from
        // the current value.
        findViewById<EditText>(R.id.et_content).setText(name)


    }
}
