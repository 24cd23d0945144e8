package com.meldarel.yidao.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend

/**
 * Binds Recommend items to a card with cover image, price, view count and name as title.
 */
class HomeOtherAdapter(layoutId: Int = R.layout.item_home_other) :
    BaseQuickAdapter<Recommend, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: Recommend) {
        val itemView = helper.itemView
        Glide.with(itemView).load(item.cover).into(itemView.findViewById<ImageView>(R.id.image))
        // The price is set as plain text, with no yen sign or span added.
        itemView.findViewById<TextView>(R.id.tv_price).text = item.price
        // The count is formatted as "<re>人围观"; for example, re 35 gives "35人围观".
        itemView.findViewById<TextView>(R.id.tv_read).text = "${item.re}人围观"
        helper.setText(R.id.tv_title, item.name)
    }
}
