/*
 * Placeholder fragment that only supplies fragment_empty as its layout, with no view setup and
 * nothing to load.
 */
package com.meldarel.yidao.fragment

import android.os.Bundle
import android.view.View
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseFragment

/**
 * 空的fragment
 */
class EmptyFragment :BaseFragment(){
    override fun layoutResId(): Int = R.layout.fragment_empty

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
    }

    override fun loadData() {
    }
}
