/*
 * List adapter that inflates item_zhibo for each HomeBean row; convert sets nothing, so each row
 * shows the layout as inflated.
 */
package com.meldarel.yidao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.HomeBean

class ZhiboAdapter : BaseQuickAdapter<HomeBean, BaseViewHolder>(R.layout.item_zhibo) {
    override fun convert(helper: BaseViewHolder, item: HomeBean) {
    }
}
