/*
 * Binds each HomeCategoryBean to a card with a title and up to two cover images taken from the
 * first two entries of its list. Prices under the images are shown only for the card whose index
 * is 0. Because views are recycled, every bind first resets both price views and both images
 * before filling in what the current item has.
 */
package com.meldarel.yidao.adapter

import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.HomeCategoryBean

class HomeCategoryAdapter(layoutId: Int = R.layout.item_home_category) :
    BaseQuickAdapter<HomeCategoryBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: HomeCategoryBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        val tvPrice1 = itemView.findViewById<TextView>(R.id.tv_price1)
        val tvPrice2 = itemView.findViewById<TextView>(R.id.tv_price2)
        // Both prices start hidden so that a recycled card from index 0 does not keep showing
        // prices on another card.
        tvPrice1.visibility = View.GONE
        tvPrice2.visibility = View.GONE
        // The images are cleared too, so a null or empty list shows neither image and one item
        // shows only the first.
        Glide.with(itemView.context).clear(itemView.findViewById<RoundedImageView>(R.id.riv_image1))
        Glide.with(itemView.context).clear(itemView.findViewById<RoundedImageView>(R.id.riv_image2))
        if (item.list != null) {
            // Only the first two entries are used; a list of five still shows two images.
            if (item.list!!.size >= 2) {
                val bean1 = item.list!![0]
                val bean2 = item.list!![1]
                Glide.with(itemView.context).load(bean1.cover)
                    .into(itemView.findViewById<RoundedImageView>(R.id.riv_image1))
                Glide.with(itemView.context).load(bean2.cover)
                    .into(itemView.findViewById<RoundedImageView>(R.id.riv_image2))

                // Only index 0 reveals prices; for example, entries priced "9.9" and "20" show
                // "¥9.9" and "¥20".
                if (item.index == 0) {
                    tvPrice1.visibility = View.VISIBLE
                    tvPrice2.visibility = View.VISIBLE
                    tvPrice1.text = "¥${bean1.price}"
                    tvPrice2.text = "¥${bean2.price}"
                }
            } else if (item.list!!.size >= 1) {
                val bean1 = item.list!![0]
                Glide.with(itemView.context).load(bean1.cover)
                    .into(itemView.findViewById<RoundedImageView>(R.id.riv_image1))
                if (item.index == 0) {
                    tvPrice1.visibility = View.VISIBLE
                    tvPrice1.text = "¥${bean1.price}"
                }
            }
        }

    }


}
