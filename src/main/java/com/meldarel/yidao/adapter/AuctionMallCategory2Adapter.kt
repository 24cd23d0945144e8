/*
 * Binds a mall category card with its title and one cover image taken from the category's own
 * list.
 */
package com.meldarel.yidao.adapter

import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.HomeCategoryBean

class AuctionMallCategory2Adapter(layoutResId: Int = R.layout.item_auction_mall_category) : BaseQuickAdapter<HomeCategoryBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: HomeCategoryBean) {
        helper.itemView.apply {
            findViewById<TextView>(R.id.tv_title).text = item.title
            item.list?.let {
                // The row's adapter position picks the entry, so row 2 shows the cover of list[2].
                // If the list is null or has two or fewer entries, no image is loaded.
                if (it.size > helper.adapterPosition) {
                    Glide.with(context).load(it[helper.adapterPosition].cover).into(findViewById<RoundedImageView>(R.id.image))
                }
            }
        }
    }
}
