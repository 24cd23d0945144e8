/*
 * Account security menu with two rows that both open the verification flow through
 * jumpVerification, differing only in the mode constant passed: FORGET for changing the password,
 * REBINDING for changing the phone number.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.util.FORGET
import com.meldarel.yidao.util.REBINDING
import com.meldarel.yidao.util.jumpVerification

class AccountSecurityActivity : BaseActivity() {


    override fun layoutResId(): Int = R.layout.activity_account_security

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarView(R.id.statusBarView).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // The ids looked up here must exist in the layout returned by layoutResId, since
        // findViewById results are used as non-null views.
        findViewById<TextView>(R.id.tv_title).text="账户安全"
        findViewById<RelativeLayout>(R.id.rl_update_password).setOnClickListener {
            jumpVerification(this, FORGET)
        }
        findViewById<RelativeLayout>(R.id.rl_update_phone).setOnClickListener {
               jumpVerification(this,REBINDING)
        }
    }


}
