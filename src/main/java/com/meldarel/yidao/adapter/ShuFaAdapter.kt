/*
 * Binds each Recommend into a calligraphy card with its price, cover image, viewer count and name,
 * using a layout that callers may replace.
 */
package com.meldarel.yidao.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend
import kotlinx.android.synthetic.main.item_shufa.view.*

class ShuFaAdapter(layoutId: Int = R.layout.item_shufa) : BaseQuickAdapter<Recommend, BaseViewHolder>(layoutId) {

    // Any layout passed to the constructor must contain tv_price, image, tv_re and tv_name, or the
    // synthetic lookups fail.
    override fun convert(helper: BaseViewHolder, item: Recommend) {
        val builder = SpannableStringBuilder()
        // Only the "¥" is drawn at 75% size, and the price follows it at full size.
        builder.append("¥", RelativeSizeSpan(0.75f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(item.price)
        helper.itemView.tv_price.text = builder
        Glide.with(helper.itemView).load(item.cover).into(helper.itemView.image)
        helper.itemView.tv_re.text = "${item.re}人正在围观"
        helper.itemView.tv_name.text = item.name
    }

}
