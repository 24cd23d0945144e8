/*
 * Banner adapter that inflates the banner_image layout for each page. It uses Glide to load the
 * artist's cover into the page's rounded image.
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
import com.meldarel.yidao.bean.ArtistBean
import com.youth.banner.adapter.BannerAdapter

class AritBeanBannerAdapter(datas: List<ArtistBean>) : BannerAdapter<ArtistBean, AritBeanBannerAdapter.ImageHolder>(datas) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.banner_image, parent, false)
        return ImageHolder(view)
    }

    /**
     * Logs each bound position. A null item leaves the page's image untouched, and any exception
     * thrown while starting the Glide request is caught and ignored, so binding never fails
     * because of it.
     */
    override fun onBindView(holder: ImageHolder?, data: ArtistBean?, position: Int, size: Int) {
        Log.d("banner_log", "position==" + position)
        data?.let {
            try {
                Glide.with(holder!!.itemView).load(it.cover).into(holder.image)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Looks up the rounded image once, when the holder is created, so each bind can reuse it.
     */
    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: RoundedImageView

        init {
            image = itemView.findViewById(R.id.image)
        }
    }
}
