/*
 * Screen that only inflates activity_hot_list; its initViewAndData binds no views and loads no
 * data.
 */
package com.meldarel.yidao.activity

import android.os.Bundle

import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity

/**
 * 热门活动列表
 */
class HotListActivity : BaseActivity() {
    override fun layoutResId() = R.layout.activity_hot_list
    override fun initViewAndData(savedInstanceState: Bundle?) {

    }

}
