/*
 * Binds each Recommend into a special-offer row with its name, heat count and cover. The row shows
 * two whole-number prices, the discounted price and the original price. The original price is
 * struck through by setting a flag on that view's paint.
 */
package com.meldarel.yidao.adapter

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend
import kotlinx.android.synthetic.main.item_temai.view.*

class TeMaiAdapter : BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.item_temai) {
    override fun convert(helper: BaseViewHolder, item: Recommend) {
        helper.itemView.tv_name.text = item.name
        helper.itemView.tv_hot.text = "热度:" + item.re + "人"
        // A missing discount is replaced in place with the price, so the item itself keeps this
        // change and both prices then show the same number.
        if (item.discount == null) item.discount = item.price
        Glide.with(helper.itemView).load(item.cover).into(helper.itemView.iv_cover)
        val builder = SpannableStringBuilder()
        builder.append("¥", RelativeSizeSpan(0.6f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Only the text before the first "." is kept, so "12.50" shows as "12" and a value without
        // a dot shows unchanged.
        builder.append(item.discount.split(".")[0])
        helper.itemView.tv_price.text = builder
        val builder1 = SpannableStringBuilder()
        builder1.append("¥", RelativeSizeSpan(0.6f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The original price is cut the same way, so "30.00" shows as "30".
        builder1.append(item.price.split(".")[0])
        helper.itemView.tv_original_price.text = builder1
        val paint = helper.itemView.tv_original_price.paint
        // Strike-through is added to the view's other paint flags, anti-aliasing among them.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
