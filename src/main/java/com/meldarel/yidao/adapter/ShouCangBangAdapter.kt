/*
 * Binds each Recommend into a ranked list row. The first three adapter positions show a medal
 * image and later positions show their rank number as text. Each row also loads the cover, shows a
 * price led by a smaller currency sign, and shows the collect count.
 */
package com.meldarel.yidao.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend
import kotlinx.android.synthetic.main.item_shoucang_bang.view.*

class ShouCangBangAdapter : BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.item_shoucang_bang) {

    override fun convert(helper: BaseViewHolder, item: Recommend) {
        // Both rank views are hidden first because a recycled holder keeps the visibility of its
        // last row, and exactly one branch below turns one of them back on.
        helper.itemView.iv_rank.visibility = View.GONE
        helper.itemView.tv_rank.visibility = View.GONE
        if (helper.adapterPosition == 0) {
            helper.itemView.iv_rank.visibility = View.VISIBLE
            helper.itemView.iv_rank.setImageResource(R.mipmap.ic_rank_1)
        } else if (helper.adapterPosition == 1) {
            helper.itemView.iv_rank.visibility = View.VISIBLE
            helper.itemView.iv_rank.setImageResource(R.mipmap.ic_rank_2)
        } else if (helper.adapterPosition == 2) {
            helper.itemView.iv_rank.visibility = View.VISIBLE
            helper.itemView.iv_rank.setImageResource(R.mipmap.ic_rank_3)
        } else {
            helper.itemView.tv_rank.visibility = View.VISIBLE
            // Ranks are one-based, so adapter position 3 shows "4".
            helper.itemView.tv_rank.setText("${helper.adapterPosition + 1}")
        }
        Glide.with(helper.itemView).load(item.cover).into(helper.itemView.riv_cover)
        val builder = SpannableStringBuilder()
        // The relative span shrinks only the "¥" to 60% of the text size, and the exclusive flags
        // keep it from spreading onto the digits appended after it.
        builder.append("¥", RelativeSizeSpan(0.6f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A null or empty discount falls back to the full price; otherwise the discounted price is
        // shown.
        builder.append(if (TextUtils.isEmpty(item.discount)) item.price else item.discount)
        helper.itemView.tv_title.text = item.name
        helper.itemView.tv_price.text = builder
        helper.itemView.tv_re.text = "收藏数" + item.collect + "次"
    }
}
