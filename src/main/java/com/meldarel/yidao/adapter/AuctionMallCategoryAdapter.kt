/*
 * Binds a mall category card with its title and the cover of the first entry in its list.
 */
package com.meldarel.yidao.adapter

import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.HomeCategoryBean

class AuctionMallCategoryAdapter(layoutResId: Int = R.layout.item_auction_mall_category) : BaseQuickAdapter<HomeCategoryBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: HomeCategoryBean) {
        helper.itemView.apply {
            findViewById<TextView>(R.id.tv_title).text = item.title
            item.list?.let {
                // A null or empty list skips the load, so only the title is set. Otherwise entry 0
                // always supplies the image, whatever the row.
                if (it.size >= 1) {
                    val entity = it[0]
                    Glide.with(context).load(entity.cover).into(findViewById<RoundedImageView>(R.id.image))
                }
            }
        }
    }
}
