/*
 * Screen that inflates activity_integral; initViewAndData is empty, so it adds no setup of its
 * own.
 */
package com.meldarel.yidao.activity

import android.os.Bundle

import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity

class IntegralActivity : BaseActivity() {
    override fun layoutResId() = R.layout.activity_integral
    override fun initViewAndData(savedInstanceState: Bundle?) {
    }

}
