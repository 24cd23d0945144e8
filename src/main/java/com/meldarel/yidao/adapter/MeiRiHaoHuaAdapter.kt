/*
 * Binds Recommend items into a row that holds two alternative layouts, a plain one and a card, and
 * shows one of them per position. Both variants are filled on every bind whichever one is visible,
 * so each image, price and count is written into both.
 */
package com.meldarel.yidao.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend

class MeiRiHaoHuaAdapter: BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.item_meiri_haohua, null) {

    override fun convert(helper: BaseViewHolder, item: Recommend) {

        helper.itemView.apply {

            // Both variants are hidden first so a recycled row never shows both, and exactly one
            // is then made visible.
            findViewById<RelativeLayout>(R.id.content_1).visibility = View.GONE
            findViewById<CardView>(R.id.content_2).visibility = View.GONE
            // every fourth item (except the first) uses the card layout
            if (helper.adapterPosition != 0)
                (helper.adapterPosition % 4).apply {
                    when(this){
                        0 -> {
                            findViewById<CardView>(R.id.content_2).visibility = View.VISIBLE
                        }
                        else -> findViewById<RelativeLayout>(R.id.content_1).visibility = View.VISIBLE
                    }
                }
            else{
                findViewById<RelativeLayout>(R.id.content_1).visibility = View.VISIBLE
            }
            Glide.with(this).load(item.cover).into(findViewById<RoundedImageView>(R.id.image))
            Glide.with(this).load(item.cover).into(findViewById<RoundedImageView>(R.id.riv_image))
            // The currency sign is scaled to 60%, and this one builder supplies the text for both
            // price views.
            val sp = SpannableStringBuilder().apply {
                append("¥", RelativeSizeSpan(.6f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(item.price)
            }
            findViewById<TextView>(R.id.tv_price).text = sp
            findViewById<TextView>(R.id.tv_price1).text = sp
            findViewById<TextView>(R.id.tv_title).text = item.name
            findViewById<TextView>(R.id.tv_time).text = item.createTime
            findViewById<TextView>(R.id.tv_re).text = "围观数 ${item.re}"
            findViewById<TextView>(R.id.tv_re1).text = "围观数 ${item.re}"
            // A null itemizeFirstStr is printed as the text null by the string template.
            findViewById<TextView>(R.id.tv_re_and_time).text = "${item.itemizeFirstStr}|${item.createTime}"
        }
    }

}
