/*
 * Supplies the fragment_hote_info layout and does no view setup or data loading.
 */
package com.meldarel.yidao.fragment

import android.os.Bundle
import android.view.View

import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseFragment

class HotInfoFragment : BaseFragment() {
    override fun layoutResId(): Int {
        return R.layout.fragment_hote_info
    }

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {

    }

    override fun loadData() {

    }

}
