/*
 * Binds HomeBean cells for the auction mall, showing cover, name and price in the same views and
 * default item_home layout that AuctionAdapter uses.
 */
package com.meldarel.yidao.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.HomeBean

class AuctionMallAdapter(layoutResId: Int = R.layout.item_home) : BaseQuickAdapter<HomeBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: HomeBean) {
        helper.itemView.apply {
            Glide.with(this).load(item.cover).into(findViewById<ImageView>(R.id.image))
            findViewById<TextView>(R.id.tv_name).text = item.name
            val builder = SpannableStringBuilder()
            // Only the ¥ sign is shrunk to 80%, and the price text after it keeps the TextView's
            // size, so "250" shows as a small ¥ followed by 250.
            builder.append("¥", RelativeSizeSpan(0.8f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(item.price)
            findViewById<TextView>(R.id.tv_price).text = builder
        }
    }
}
