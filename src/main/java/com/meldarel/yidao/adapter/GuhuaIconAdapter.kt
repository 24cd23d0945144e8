/*
 * Shows each IconBean as its drawable resource alone; the item's title is not bound.
 */
package com.meldarel.yidao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.IconBean

class GuhuaIconAdapter(layoutResId: Int = R.layout.item_icon_guhua) :
    BaseQuickAdapter<IconBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: IconBean) {
        helper.setImageResource(R.id.iv_icon,item.imageRes)
    }
}
