/*
 * Shows each IconBean's image resource in the view with id image in each row.
 */
package com.meldarel.yidao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.IconBean

/**
 * Another layout may be passed in, as long as it contains a view with id image.
 */
class XianDaiIconAdapter(layoutResId: Int = R.layout.item_icon_xiandai) : BaseQuickAdapter<IconBean, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder, item: IconBean) {
        helper.setImageResource(R.id.image, item.imageRes)
    }
}
