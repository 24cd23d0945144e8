/*
 * Binds Recommend items to a card with cover image, name and a price string prefixed by a yen
 * sign.
 */
package com.meldarel.yidao.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend

class HomeAdapter(layoutId: Int = R.layout.item_home) :
    BaseQuickAdapter<Recommend, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: Recommend) {
        val itemView = helper.itemView
        Glide.with(itemView).load(item.cover).into(itemView.findViewById<ImageView>(R.id.image))
        itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        val sp = SpannableStringBuilder().apply {
            // The sign is shrunk to 80% here, a milder reduction than the 0.6 used by the other
            // price cards.
            append("¥", RelativeSizeSpan(0.8f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(item.price)
        }
        itemView.findViewById<TextView>(R.id.tv_price).text = sp

    }

}
