/*
 * Fills each row with an IconBean's image resource and title. Callers may pass a different layout
 * as long as it has the image and tv_title views.
 */
package com.meldarel.yidao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.IconBean

class IconAndTitleAdapter(
    layoutResId: Int = R.layout.item_icon_and_title
)
    : BaseQuickAdapter<IconBean, BaseViewHolder>(layoutResId, null){

    override fun convert(helper: BaseViewHolder, item: IconBean) {
        helper.setImageResource(R.id.image, item.imageRes)
         helper.setText(R.id.tv_title, item.title)

    }
}
