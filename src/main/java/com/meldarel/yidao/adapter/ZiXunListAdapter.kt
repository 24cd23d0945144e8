/*
 * Quick-adapter for LittleMessage rows in item_zixun_image: each bind loads the item's cover into
 * iv_cover with Glide and writes its source into tv_source.
 */
package com.meldarel.yidao.adapter

import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.LittleMessage

class ZiXunListAdapter : BaseQuickAdapter<LittleMessage, BaseViewHolder>(R.layout.item_zixun_image) {
    override fun convert(helper: BaseViewHolder, item: LittleMessage) {
        helper.apply {
            val itemView = this.itemView
            itemView.apply {
                // Views are found again on every bind, because the plain BaseViewHolder keeps no
                // cached fields.
                Glide.with(itemView).load(item.cover).into(findViewById<RoundedImageView>(R.id.iv_cover))
                findViewById<TextView>(R.id.tv_source).apply {
                    text = item.source
                }
            }
        }
    }
}
