/*
 * Binds artist rows that contain two alternative layouts. Both layouts get the same cover, name,
 * price and view count, and the row's adapter position decides which of the two is visible.
 */
package com.meldarel.yidao.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.ArtistBean
import kotlinx.android.synthetic.main.item_artist_info.view.*

class ArtistInfoAdapter : BaseQuickAdapter<ArtistBean, BaseViewHolder>(R.layout.item_artist_info) {
    override fun convert(holder: BaseViewHolder, item: ArtistBean) {
        holder.itemView.apply {
            // Both layouts are hidden before one is shown because holders are recycled. Without
            // this, a holder reused from position 1 would keep ll_content1 visible next to
            // ll_content2.
            ll_content1.visibility = View.GONE
            ll_content2.visibility = View.GONE
            if (holder.adapterPosition - 1 == 0) {
                ll_content1.visibility = View.VISIBLE
            } else {
                ll_content2.visibility = View.VISIBLE
            }

            Glide.with(holder.itemView).load(item.cover).into(riv_cover)
            Glide.with(holder.itemView).load(item.cover).into(riv_cover2)

            tv_name.text = item.name
            tv_name2.text = item.name
            val builder = SpannableStringBuilder()
            // The currency prefix is drawn at 60% of the text size and the price follows at full
            // size. The same builder feeds both price views.
            builder.append("当前¥", RelativeSizeSpan(0.6f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(item.price)
            tv_price.text = builder
            tv_price2.text = builder
            tv_re2.text = "围观" + item.re + "次"
            tv_re.text = "围观" + item.re + "次"

        }
    }

}
