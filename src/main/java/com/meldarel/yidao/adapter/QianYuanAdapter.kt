/*
 * Feeds a banner with discounted items, one page per item, built from the banner_qianyuan layout.
 * Each holder looks up its views once, when it is created. onBindView then fills in the cover, end
 * time, name, original price and current price. Both prices are built the same way, with a
 * currency sign shrunk to 0.6 of the text size.
 */
package com.meldarel.yidao.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend
import com.youth.banner.adapter.BannerAdapter

class QianYuanAdapter(datas: List<Recommend>) : BannerAdapter<Recommend, QianYuanAdapter.ImageHolder>(datas) {

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: ImageView = view.findViewById(R.id.image)
        var tvEndTime: TextView = view.findViewById(R.id.tv_end_time)
        var tvName: TextView = view.findViewById(R.id.tv_name)
        var tvPrice: TextView = view.findViewById(R.id.tv_price)
        var tv_original_price: TextView = view.findViewById(R.id.tv_original_price)
    }

    /**
     * The parent is asserted non-null, because its context is needed to inflate the page.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        var view = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.banner_qianyuan, parent, false)
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder?, data: Recommend?, position: Int, size: Int) {
        Log.d("banner_log","position=="+position)
        // When data is null, nothing is bound and the holder keeps whatever it showed before.
        data?.run {
            // An exception from the image load is caught, so the text fields below are still
            // bound.
            try {
                Glide.with(holder!!.itemView).load(data.cover).into(holder.image)
            } catch (e: Exception) {

            }
            holder!!.tvEndTime.text = data.discountEnd

            holder.tvName.text = data.name
            val builder = SpannableStringBuilder()
            builder.append("¥",RelativeSizeSpan(0.6f),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(data.price)
            // The price field fills the original-price view; the current price below comes from
            // the discount field.
            holder.tv_original_price.text = builder

            // A missing discount is filled from the price and written back into the item, so both
            // prices then read the same, and later binds of the same item find the field already
            // set.
            if(data.discount == null){
                data.discount = data.price
            }
            val builder2 = SpannableStringBuilder()
            builder2.append("¥",RelativeSizeSpan(0.6f),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder2.append(data.discount)
            holder.tvPrice.text = builder2
        }
    }
}
