/*
 * Shows each IconBean as a text label above or beside a drawable resource, using item_fixed_icon
 * unless another layout id is given.
 */
package com.meldarel.yidao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.IconBean

class FixedIconAdapter(layoutResId: Int = R.layout.item_fixed_icon) :
    BaseQuickAdapter<IconBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: IconBean) {

        helper.setText(R.id.tv_name, item.title)
            .setImageResource(R.id.iv_icon, item.imageRes)

    }
}
