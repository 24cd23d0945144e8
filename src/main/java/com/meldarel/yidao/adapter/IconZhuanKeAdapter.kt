/*
 * Binds each IconBean's image resource into iv_icon, using item_icon_zhuanke by default. A caller
 * may pass another layout that has the same view id.
 */
package com.meldarel.yidao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.IconBean

class IconZhuanKeAdapter(
    layoutResId: Int = R.layout.item_icon_zhuanke
)
    :BaseQuickAdapter<IconBean, BaseViewHolder>(layoutResId, null){

    override fun convert(helper: BaseViewHolder, item: IconBean) {
        helper.setImageResource(R.id.iv_icon, item.imageRes)
    }

}
