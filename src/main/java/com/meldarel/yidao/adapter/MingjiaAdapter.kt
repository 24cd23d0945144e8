/*
 * Binds each Recommend to a card row: it loads the cover image with Glide, sets the name, builds a
 * price string with a smaller currency sign, and labels the view count.
 */
package com.meldarel.yidao.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend

class MingjiaAdapter(layoutId: Int = R.layout.item_mingjia) :
    BaseQuickAdapter<Recommend, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: Recommend) {
        val itemView = helper.itemView
        // The same cover URL feeds both the large image and the avatar view, so both show one
        // picture.
        Glide.with(itemView).load(item.cover).into(itemView.findViewById<RoundedImageView>(R.id.image))
        Glide.with(itemView).load(item.cover).into(itemView.findViewById<RoundedImageView>(R.id.iv_avatar))
        itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        val ssb = SpannableStringBuilder()
        // The sign is added at 0.6 relative size, and the span is exclusive at both ends, so the
        // price appended next keeps full size.
        ssb.append(
            "¥",
            RelativeSizeSpan(0.6f),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append(item.price)
        itemView.findViewById<TextView>(R.id.tv_price).text = ssb
        // For example, re = 37 shows "围观数 37".
        itemView.findViewById<TextView>(R.id.tv_re).text = "围观数 ${item.re}"
    }
}
