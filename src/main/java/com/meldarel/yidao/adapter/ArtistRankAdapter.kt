/*
 * Binds each artist row: name, period and picture, a label followed by the collection count in
 * larger, price-coloured text, and a nested three-column grid of works. Each bind makes a new
 * ArtistWorkAdapter and fills it from the bean's auction list. A tapped work opens its buy page
 * through jumpGoodsBuy with its auctionId.
 */
package com.meldarel.yidao.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.AnnualBean
import com.meldarel.yidao.bean.AuctionSimple
import com.meldarel.yidao.util.DisplayUtils
import com.meldarel.yidao.util.jumpGoodsBuy

class ArtistRankAdapter : BaseQuickAdapter<AnnualBean, BaseViewHolder>(R.layout.item_artist_rank) {
    override fun convert(helper: BaseViewHolder, item: AnnualBean) {
        helper.itemView.apply {
            findViewById<TextView>(R.id.tv_name).text = item.name
            findViewById<TextView>(R.id.tv_count).text = item.period
            Glide.with(this).load(item.image).into(findViewById<RoundedImageView>(R.id.image))
            val desc = "2020年度被收藏数"
            val ssb = SpannableStringBuilder(desc)
            val span = AbsoluteSizeSpan(DisplayUtils.sp2px(context, 15f));
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrice))
            // Appended after the label, the count starts at desc.length, so with collectNum 56 the
            // size span covers only "56".
            ssb.append(item.collectNum.toString(), span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The colour span takes the same range, so the label keeps the view's own style.
            ssb.setSpan(colorSpan, desc.length, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_desc).text = ssb
            findViewById<RecyclerView>(R.id.rv_work).apply {
                //设置布局管理器
                layoutManager = GridLayoutManager(context, 3)
                //设置分隔线
                if (itemDecorationCount == 0) {
                    // Rows are recycled, so without the count check each rebind would add another
                    // spacing decoration and widen the gaps.
                    val gridSpace = GridSpacingItemDecoration(3,
                        DisplayUtils.dip2px(context, 12f), false)
                    addItemDecoration(gridSpace)
                }
            }
            val adapter = ArtistWorkAdapter()
            findViewById<RecyclerView>(R.id.rv_work).adapter = adapter
            // A null list leaves the grid empty, and null entries are dropped before the data is
            // set.
            item.auctionSimples?.let {
                adapter.replaceData(it.filterNotNull())
            }
            adapter.setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as AuctionSimple
                jumpGoodsBuy(context, item.auctionId)
            }
        }
    }
}
