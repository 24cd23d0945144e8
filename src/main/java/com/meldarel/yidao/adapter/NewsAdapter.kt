/*
 * Binds each NewsBean to a row that holds two alternative layouts. The single-cover layout,
 * rl_content1, is used when the item has no image URLs. The multi-image layout, ll_content2, shows
 * up to three of them. Each bind sets the text of both layouts, so whichever one is visible shows
 * current data. The visibility switch only decides which one the user sees.
 */
package com.meldarel.yidao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.NewsBean

class NewsAdapter(layoutId: Int = R.layout.item_news) :
    BaseQuickAdapter<NewsBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: NewsBean) {
        val itemView = helper.itemView
        // A null or empty list takes the single-cover path. Here rl_content1 copies the row's own
        // current visibility rather than a fixed constant, and the image strip is hidden.
        if (item.imageUrls == null || item.imageUrls!!.size == 0) {
            itemView.findViewById<RelativeLayout>(R.id.rl_content1).visibility = itemView.visibility
            itemView.findViewById<LinearLayout>(R.id.ll_content2).visibility = View.GONE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rl_content1).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_content2).visibility = View.VISIBLE

            // Fills as many cover slots as there are URLs, at most three. The second and third
            // slots are cleared first, so a recycled row shows no image of an earlier item there.
            Glide.with(helper.itemView).clear(itemView.findViewById<ImageView>(R.id.iv_cover2))
            Glide.with(helper.itemView).clear(itemView.findViewById<ImageView>(R.id.iv_cover3))
            item.imageUrls?.let {
                // With one URL only the first slot is loaded, and the other two stay as cleared
                // above.
                if (it.size == 1) {
                    Glide.with(helper.itemView).load(it[0])
                        .into(itemView.findViewById<ImageView>(R.id.iv_cover1))
                }
                if (it.size == 2) {
                    Glide.with(helper.itemView).load(it[0])
                        .into(itemView.findViewById<ImageView>(R.id.iv_cover1))
                    Glide.with(helper.itemView).load(it[1])
                        .into(itemView.findViewById<ImageView>(R.id.iv_cover2))
                }

                // Three or more URLs fill all three slots from the first three entries, and any
                // further URLs are not shown.
                if (it.size >= 3) {
                    Glide.with(helper.itemView).load(it[0])
                        .into(itemView.findViewById<ImageView>(R.id.iv_cover1))
                    Glide.with(helper.itemView).load(it[1])
                        .into(itemView.findViewById<ImageView>(R.id.iv_cover2))
                    Glide.with(helper.itemView).load(it[2])
                        .into(itemView.findViewById<ImageView>(R.id.iv_cover3))
                }
            }

        }
        // The title, read count and time go into both the primary and the "1" views regardless of
        // the branch taken above.
        itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        itemView.findViewById<TextView>(R.id.tv_title1).text = item.title
        // For example, re = 120 shows "120阅读".
        itemView.findViewById<TextView>(R.id.tv_read).text = "${item.re}阅读"
        itemView.findViewById<TextView>(R.id.tv_read1).text = "${item.re}阅读"
        itemView.findViewById<TextView>(R.id.tv_time).text = item.createTime
        itemView.findViewById<TextView>(R.id.tv_time1).text = item.createTime

        // The cover is loaded on every bind, including when the multi-image layout is the visible
        // one.
        Glide.with(itemView).load(item.cover).into(itemView.findViewById<ImageView>(R.id.iv_cover))
    }
}
