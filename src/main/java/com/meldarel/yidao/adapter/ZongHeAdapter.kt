/*
 * Quick-adapter for ZongHeBean rows that shows each title and marks the selected row with a check
 * icon and white text, and the others with a hidden icon and colorA7 text.
 */
package com.meldarel.yidao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.ZongHeBean

class ZongHeAdapter : BaseQuickAdapter<ZongHeBean, BaseViewHolder>(R.layout.item_zonghe) {
    override fun convert(helper: BaseViewHolder, item: ZongHeBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        // Both branches set the icon and the color, so a recycled row never keeps its previous
        // item's look; INVISIBLE keeps the icon's space, so titles don't shift.
        if (item.select) {
            itemView.findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(itemView.context.resources.getColor(R.color.white))
        } else {
            itemView.findViewById<ImageView>(R.id.iv_select).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(itemView.context.resources.getColor(R.color.colorA7))
        }
    }
}
