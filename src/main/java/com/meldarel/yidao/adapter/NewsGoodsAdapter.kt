/*
 * Binds each ArtistBean to a goods row. It loads the cover with Glide, sets the viewer count, name
 * and introduction, and builds a price string. A non-empty discount takes the place of the regular
 * price in that string.
 */
package com.meldarel.yidao.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.ArtistBean

class NewsGoodsAdapter(layoutId: Int = R.layout.item_news_goods) :
    BaseQuickAdapter<ArtistBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: ArtistBean) {
        val itemView = helper.itemView
        Glide.with(itemView).load(item.cover).into(itemView.findViewById<ImageView>(R.id.image))

        // For example, re = 8 shows "8人正在围观".
        itemView.findViewById<TextView>(R.id.tv_re).text =  "${item.re}人正在围观"
        itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        itemView.findViewById<TextView>(R.id.tv_desc).text = item.introduce
        itemView.findViewById<TextView>(R.id.tv_desc).text = item.introduce
        val ssb = SpannableStringBuilder()
        // The currency sign is drawn at 0.6 relative size; the exclusive span keeps the appended
        // amount at normal size.
        ssb.append(
            "¥",
            RelativeSizeSpan(0.6f),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A discount, when there is one, is the price shown.
        ssb.append(if (TextUtils.isEmpty(item.discount)) item.price else item.discount)
        // With price "100" and discount "80" the view shows ¥80. A null or zero-length discount
        // makes TextUtils.isEmpty true, so ¥100 is shown.
        itemView.findViewById<TextView>(R.id.tv_price).text = ssb

    }
}
