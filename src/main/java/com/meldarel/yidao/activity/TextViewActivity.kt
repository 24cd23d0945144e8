/*
 * Lets the user edit one text value and returns it to the caller as an activity result. The MSG1
 * extra gives the field type, which sets the title and the validation done in check, and MSG2
 * gives the starting text. On confirm, the trimmed text must be non-empty and pass check before it
 * is returned under MSG1 with RESULT_OK.
 */
package com.meldarel.yidao.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.util.BANK_CARD
import com.meldarel.yidao.util.BANK_NAME
import com.meldarel.yidao.util.CARD_ID
import com.meldarel.yidao.util.KUAI_DI_NAME
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import com.meldarel.yidao.util.NAME
import com.meldarel.yidao.util.checkAccountMark
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_text_view.*

/**
 * 文本框
 */
class TextViewActivity : BaseActivity() {

    // Set from MSG1 in initViewAndData; check reads it, so check must not run before that point.
    lateinit var type: String

    override fun layoutResId() = R.layout.activity_text_view

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarView(R.id.status_bar_view)
            .init()

        // The !! throws if the intent has no MSG1 extra.
        type = intent.getStringExtra(MSG1)!!

        toolbar.setNavigationOnClickListener {
            finish()
        }

        var content: String? = intent.getStringExtra(MSG2)

        // Any type that matches none of the five constants falls through to the last title.
        var title = when {
            type == NAME -> "姓名"

            type == CARD_ID -> "身份证"

            type == BANK_CARD -> "银行卡"

            type == BANK_NAME -> "银行名"

            type == KUAI_DI_NAME -> "快递公司"

            else -> "快递单号"
        }

        tv_title.text = title

        // A missing MSG2 gives null, which leaves the field empty.
        et_content.setText(content)

        bt_confirm.setOnClickListener {
            // The text is trimmed, so input made only of spaces counts as empty and is rejected.
            var content = et_content.text.toString().trim()

            if (TextUtils.isEmpty(content)) {
                show("不能为空")
                return@setOnClickListener
            }

            // check shows its own message when it fails, so nothing more is shown here.
            if (!check(content)) return@setOnClickListener

            var data = Intent()
            data.putExtra(MSG1,content)
            // The caller reads the result under MSG1, the same key that carried the type into this
            // screen.
            setResult(RESULT_OK,data)
            finish()

        }

    }

    // Only the NAME type is validated, through checkAccountMark, with an error message when it
    // fails; every other type passes.
    fun check(content: String): Boolean {
        return when {
            type == NAME -> {
                val valid = checkAccountMark(content)
                if (!valid) show("用户名格式不对")
                valid
            }

            type == CARD_ID -> {
                true
            }

            else -> {
                true
            }
        }
    }

}
