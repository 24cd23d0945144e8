/*
 * Feeds a banner with strings that Glide loads as images, one page per string, each inflated from
 * banner_image. The holder finds the rounded image view once when it is created, and onBindView
 * only starts the image load.
 */
package com.meldarel.yidao.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.youth.banner.adapter.BannerAdapter

class BannerStringAdapter(datas: List<String>) : BannerAdapter<String, BannerStringAdapter.ImageHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        // parent!! throws if the banner passes a null parent.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.banner_image, parent, false)
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder?, data: String?, position: Int, size: Int) {
        //图片加载自己实现
        Log.d("banner_log", "position==" + position)
        // A null entry is skipped, and an exception from Glide is caught and dropped, so that page
        // gets no new image.
        data?.let {
            try {
                Glide.with(holder!!.itemView).load(it).into(holder.image)
            } catch (e: Exception) {
            }
        }
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: RoundedImageView = itemView.findViewById(R.id.image)
    }
}
