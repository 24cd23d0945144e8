/*
 * Shows a ranked list of Recommend names: the top three rows get medal images and later rows get a
 * printed rank number. Each bind first hides both rank views and then shows the one its position
 * calls for, so a recycled row never keeps the previous row's rank.
 */
package com.meldarel.yidao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend

class HotListAdapter: BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.item_list_hot, null) {

    override fun convert(helper: BaseViewHolder, item: Recommend) {

        helper.itemView.apply {
            val adapterPosition = helper.adapterPosition

            // INVISIBLE rather than GONE keeps the hidden view's space, so titles stay aligned
            // whichever rank view is shown.
            findViewById<ImageView>(R.id.image).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_rank).visibility = View.INVISIBLE
            when(adapterPosition){
                0 -> {
                    findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_rank_1)

                }
                1 -> {
                    findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_rank_2)
                }
                2 -> {
                    findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_rank_3)
                }
                else -> {
                    findViewById<TextView>(R.id.tv_rank).visibility = View.VISIBLE
                    // Ranks are one-based, so position 3 shows 4, right after the three medal
                    // rows.
                    findViewById<TextView>(R.id.tv_rank).text = (adapterPosition + 1).toString()
                }
            }
            findViewById<TextView>(R.id.tv_title).text = item.name
        }

    }

}
