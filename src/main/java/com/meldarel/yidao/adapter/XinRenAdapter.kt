/*
 * Binds each Character into an artist row that alternates between two layouts inside one item
 * view. Even positions use the left-large-image layout and odd positions use the mirrored one.
 * Each layout shows the artist image and up to two work thumbnails, and tapping a thumbnail opens
 * that work's purchase screen. The start of each bind hides both layouts and clears the
 * thumbnails, so a recycled holder carries nothing over from an earlier artist. Both cards open
 * the artist's info page, and both text sets are filled on every bind.
 */
package com.meldarel.yidao.adapter

import android.app.Activity
import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Character
import com.meldarel.yidao.util.jumpArtistInfo
import com.meldarel.yidao.util.jumpGoodsBuy
import kotlinx.android.synthetic.main.item_xin_ren.view.*

class XinRenAdapter : BaseQuickAdapter<Character, BaseViewHolder>(R.layout.item_xin_ren) {
    override fun convert(helper: BaseViewHolder, item: Character) {
        // The parity branch below makes exactly one of these two visible again.
        helper.itemView.ll_content1.visibility = View.GONE
        helper.itemView.ll_content2.visibility = View.GONE
        // The work thumbnails lose the image and tap of an earlier artist; only this artist's
        // works fill them again below.
        helper.itemView.run { listOf(riv_right_1, riv_right_2, riv_left_1, riv_left_2) }.forEach {
            Glide.with(helper.itemView).clear(it)
            it.setOnClickListener(null)
        }
        // Positions 0, 2 and 4 take this branch; positions 1, 3 and 5 take the mirrored one.
        if (helper.adapterPosition % 2 == 0) {
            //左大图，右两张作品图
            helper.itemView.ll_content1.visibility = View.VISIBLE

            Glide.with(helper.itemView).load(item.image).into(helper.itemView.image)
            // A null or short list leaves the unused thumbnails empty.
            if (item.auctionSimples != null) {
                if (item.auctionSimples.size > 0) {
                    Glide.with(helper.itemView).load(item.auctionSimples[0].cover).into(helper.itemView.riv_right_1)
                    helper.itemView.riv_right_1.setOnClickListener {
                        // The lambda reads item when tapped, so it opens the auctionId of the
                        // first work of the artist bound here.
                        jumpGoodsBuy(helper.itemView.context, item.auctionSimples[0].auctionId)
                    }
                }
                if (item.auctionSimples.size > 1) {
                    Glide.with(helper.itemView).load(item.auctionSimples[1].cover).into(helper.itemView.riv_right_2)
                    helper.itemView.riv_right_2.setOnClickListener {
                        jumpGoodsBuy(helper.itemView.context, item.auctionSimples[1].auctionId)
                    }
                }
            }
        } else {
            //左两张作品图，右大图
            helper.itemView.ll_content2.visibility = View.VISIBLE
            // In the mirrored layout the artist image goes into image1 on the right instead of
            // image.
            Glide.with(helper.itemView).load(item.image).into(helper.itemView.image1)
            // As in the other branch, at most two works are shown, and any entries after the
            // second are ignored.
            if (item.auctionSimples != null) {
                if (item.auctionSimples.size > 0) {
                    Glide.with(helper.itemView).load(item.auctionSimples[0].cover).into(helper.itemView.riv_left_1)
                    helper.itemView.riv_left_1.setOnClickListener {
                        jumpGoodsBuy(helper.itemView.context, item.auctionSimples[0].auctionId)
                    }
                }
                if (item.auctionSimples.size > 1) {
                    Glide.with(helper.itemView).load(item.auctionSimples[1].cover).into(helper.itemView.riv_left_2)
                    helper.itemView.riv_left_2.setOnClickListener {
                        jumpGoodsBuy(helper.itemView.context, item.auctionSimples[1].auctionId)
                    }
                }
            }
        }
        // The context is cast to Activity when tapped, so this row must be hosted directly by an
        // Activity.
        helper.itemView.card_left.setOnClickListener {
            jumpArtistInfo(helper.itemView.context as Activity, item.characterId)
        }
        helper.itemView.card_view_right.setOnClickListener {
            jumpArtistInfo(helper.itemView.context as Activity, item.characterId)
        }

        // The hidden layout gets its texts as well, so whichever layout is visible always shows
        // the current artist.
        helper.itemView.tv_name.text = item.name
        helper.itemView.tv_desc.text = item.label
        // The settled days and the viewer count are joined into one line, for example 12 days and
        // 300 views.
        helper.itemView.tv_time_and_read.text = "入驻天数 " + item.dayNum + "天 丨作品围观数 " + item.reNum

        helper.itemView.tv_name1.text = item.name
        helper.itemView.tv_desc1.text = item.label
        helper.itemView.tv_time_and_read1.text = "入驻天数 " + item.dayNum + "天 丨作品围观数 " + item.reNum
    }


}
