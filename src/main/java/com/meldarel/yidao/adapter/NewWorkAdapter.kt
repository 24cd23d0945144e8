/*
 * Binds each ArtistBean to a work row with Glide for the cover image. The category label is built
 * from up to two optional parts, and the price gets a slightly smaller currency sign. The submit
 * button's background is chosen from the item's state on every bind.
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

class NewWorkAdapter : BaseQuickAdapter<ArtistBean, BaseViewHolder>(R.layout.item_new_work) {
    override fun convert(helper: BaseViewHolder, item: ArtistBean) {
        val itemView = helper.itemView
        Glide.with(itemView).load(item.cover).into(itemView.findViewById<RoundedImageView>(R.id.image))
        itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        // Builds the category label: both parts present give "A|B", only the first gives "A|",
        // only the second gives "B", and neither gives an empty label.
        var type = ""
        if (item.itemizeFirstStr != null) {
            type = item.itemizeFirstStr + "|"
        }

        if (item.itemizeSecondStr != null) {
            type += item.itemizeSecondStr
        }
        itemView.findViewById<TextView>(R.id.tv_title).text = type


        val ssb = SpannableStringBuilder()
        // The sign is shrunk to 0.8 relative size; the exclusive span stops the price appended
        // after it from inheriting the shrink.
        ssb.append(
            "¥",
            RelativeSizeSpan(0.8f),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append(item.price)
        itemView.findViewById<TextView>(R.id.tv_price).text = ssb
        itemView.findViewById<TextView>(R.id.tv_time).text = "${item.addTime}"

        // State 1 selects shape_qugoumai, and every other value selects shape_yigoumai. Both
        // branches set a background, so a recycled row never keeps the previous item's look.
        if (item.state == 1) {
            itemView.findViewById<Button>(R.id.bt_submit).setBackgroundResource(R.drawable.shape_qugoumai)
        } else {
            itemView.findViewById<Button>(R.id.bt_submit).setBackgroundResource(R.drawable.shape_yigoumai)
        }
    }
}
