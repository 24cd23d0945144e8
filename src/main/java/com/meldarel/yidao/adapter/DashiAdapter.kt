/*
 * Binds a list of Recommend items, each showing its cover, name, view count and a price whose
 * leading yen sign is drawn smaller than the amount.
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

class DashiAdapter : BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.item_da_shi) {
    override fun convert(helper: BaseViewHolder, item: Recommend) {
        val itemView = helper.itemView

        // The "¥" gets a 0.6 relative size that ends where the price begins, so only the sign
        // shrinks.
        val sp = SpannableStringBuilder().apply {
            append("¥", RelativeSizeSpan(0.6f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(item.price)
        }
        itemView.findViewById<TextView>(R.id.tv_price).text = sp
        Glide.with(itemView).load(item.cover).into(itemView.findViewById<ImageView>(R.id.image))
        itemView.findViewById<TextView>(R.id.tv_re).text = "围观人数${item.re}"
        itemView.findViewById<TextView>(R.id.tv_name).text = item.name

    }

}
