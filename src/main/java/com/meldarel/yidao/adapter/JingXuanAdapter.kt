/*
 * Fills each item_plate row from an ArtistBean: the cover image through Glide, the name, the
 * category text, the price, the viewer count, and a button background chosen by state.
 */
package com.meldarel.yidao.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.widget.Button
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.ArtistBean

class JingXuanAdapter: BaseQuickAdapter<ArtistBean, BaseViewHolder>(R.layout.item_plate, null) {

    override fun convert(helper: BaseViewHolder, item: ArtistBean) {

        helper.itemView.apply {
            Glide.with(this).load(item.cover).into(findViewById<RoundedImageView>(R.id.image))
            findViewById<TextView>(R.id.tv_name).text = item.name

            // Starting from an empty string means a null itemizeFirstStr clears the title instead
            // of leaving a recycled row's old text.
            var title = ""
            item.itemizeFirstStr?.let{
                title = item.itemizeFirstStr
            }
            findViewById<TextView>(R.id.tv_title).text = title

            val sp = SpannableStringBuilder().apply {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended later,
                // so only the currency sign is shrunk to 80%; a price of 99 shows as a smaller ¥
                // followed by a full-size 99.
                append("¥", RelativeSizeSpan(.8f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(item.price)
            }
            findViewById<TextView>(R.id.tv_price).text = sp

            findViewById<TextView>(R.id.tv_time).text = "围观人数" + item.re

            when(item.state){
                1 -> {
                    findViewById<Button>(R.id.bt_submit).setBackgroundResource(R.drawable.shape_qugoumai)
                }
                else -> {
                    findViewById<Button>(R.id.bt_submit).setBackgroundResource(R.drawable.shape_yigoumai)

                }
            }

        }
    }

}
