/*
 * Binds a two-type recycler list in which view type 0 shows a LoveBean card (image, name, period
 * and two counts) and view type 1 shows a Recommend goods card (cover, name, price with a shrunken
 * yen sign and a view count). Each item's MultiItemEntity type picks the layout registered in
 * init. convert then switches on the holder's view type and casts the item to the matching class.
 * An item whose type number does not match its class therefore fails the cast at bind time.
 */
package com.meldarel.yidao.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.LoveBean
import com.meldarel.yidao.bean.Recommend

/**
 * The adapter starts with null data, so the list shows nothing until data is set on it.
 */
class CainiXihuanAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    init {
        addItemType(0, R.layout.item_cai_ni_xi_huan)
        addItemType(1, R.layout.item_cainixihuan_goods)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // The when has no else branch, so a view type other than 0 or 1 is left unbound.
        when (helper.itemViewType) {
            //导师
            0 -> {
                val itemView = helper.itemView
                itemView?.apply {
                    // This cast also smart-casts item, so the LoveBean fields below can be read
                    // directly; a Recommend reported as type 0 throws ClassCastException here.
                    item as LoveBean
                    Glide.with(context).load(item.image).into(findViewById<ImageView>(R.id.image))
                    findViewById<TextView>(R.id.tv_name).text = item.name
                    findViewById<TextView>(R.id.tv_time).text = item.period
                    findViewById<TextView>(R.id.tv_zuopin).text =
                        "在售作品数 ${item.saleNum}"
                    findViewById<TextView>(R.id.tv_re).text = "作品围观数 ${item.reNum}"
                }
            }
            //作品
            1 -> {
                val itemView = helper.itemView
                itemView?.apply {
                    item as Recommend
                    Glide.with(context).load(item.cover).into(findViewById<ImageView>(R.id.iv_cover))
                    findViewById<TextView>(R.id.tv_goods_name).text = item.name

                    val sp = SpannableStringBuilder().apply {
                        // The yen sign is drawn at 60% size, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
                        // the span from spreading to the appended price; for example, "12.00"
                        // gives a small "¥" followed by "12.00" at full size.
                        append("¥", RelativeSizeSpan(0.6f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        append(item.price)
                    }
                    findViewById<TextView>(R.id.tv_price).text = sp
                    findViewById<TextView>(R.id.tv_read).text = "${item.re}人围观"

                }
            }
        }
    }

}
