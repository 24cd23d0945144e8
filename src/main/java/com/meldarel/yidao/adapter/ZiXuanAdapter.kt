/*
 * Feeds a banner carousel with LittleMessage items: onCreateHolder inflates banner_zixun_image for
 * each page, and onBindView fills that page with the item's cover image, source and title. Each
 * holder finds its child views once, so binds do no view lookups.
 */
package com.meldarel.yidao.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.LittleMessage
import com.youth.banner.adapter.BannerAdapter

class ZiXuanAdapter(datas: List<LittleMessage>) :
    BannerAdapter<LittleMessage, ZiXuanAdapter.ImageHolder>(datas) {
    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image = itemView.findViewById<RoundedImageView>(R.id.image_view)
        var ivAvatar = itemView.findViewById<RoundedImageView>(R.id.iv_avatar)
        var tvSource = itemView.findViewById<TextView>(R.id.tv_source)
        var tvName = itemView.findViewById<TextView>(R.id.tv_name)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        var view = LayoutInflater.from(parent!!.context).inflate(R.layout.banner_zixun_image, parent, false)
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder?, data: LittleMessage?, position: Int, size: Int) {
        Log.d("banner_log", "position==" + position)
        data?.run {
            // Cover, source and title are set inside one try, so an exception from the image call
            // skips both text updates and the page keeps its earlier text.
            try {
                Glide.with(holder!!.itemView).load(cover).into(holder.image)
                holder.tvSource.text = source
                holder.tvName.text = title
            } catch (e: Exception) {
            }
        }
    }
}
