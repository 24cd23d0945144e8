/*
 * Binds one work cell in the artist grid: cover image, title and, when a price is present, the
 * price after a currency sign shrunk to 60% of the text size.
 */
package com.meldarel.yidao.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.AuctionSimple

class ArtistWorkAdapter : BaseQuickAdapter<AuctionSimple, BaseViewHolder>(R.layout.item_artist_work) {
    override fun convert(helper: BaseViewHolder, item: AuctionSimple) {
        helper.itemView.apply {
            Glide.with(this).load(item.cover).into(findViewById<RoundedImageView>(R.id.image))
            findViewById<TextView>(R.id.tv_title).text = item.name
            // When price is null, tv_price is emptied, so a recycled row shows no earlier price.
            if (item.price != null) {
                val builder = SpannableStringBuilder()
                // Only the sign gets the relative-size span, and the price appended next keeps the
                // view's normal size, so "128" shows as a small ¥ followed by 128.
                builder.append("¥", RelativeSizeSpan(0.6f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(item.price)
                findViewById<TextView>(R.id.tv_price).text = builder
            } else {
                findViewById<TextView>(R.id.tv_price).text = ""
            }
        }
    }
}
