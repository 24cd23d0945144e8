/*
 * Feeds a banner carousel with HomeBean items: the banner asks onCreateHolder for a page view
 * inflated from banner_xunxi, then onBindView loads each item's cover into that page's rounded
 * image.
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
import com.meldarel.yidao.bean.HomeBean
import com.youth.banner.adapter.BannerAdapter

class XunXiAdapter(datas: MutableList<HomeBean>) :
    BannerAdapter<HomeBean, XunXiAdapter.ImageHolder>(datas) {
    /**
     * Looks up the image view once when the holder is built, so each bind reuses it.
     */
    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image = itemView.findViewById<RoundedImageView>(R.id.image_view)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        var view = LayoutInflater.from(parent!!.context).inflate(R.layout.banner_xunxi, parent, false)
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder?, data: HomeBean?, position: Int, size: Int) {
        Log.d("banner_log", "position==" + position)
        data?.run {
            // A null item leaves the page unchanged, and any exception thrown while starting the
            // image load is caught and ignored.
            try {
                Glide.with(holder!!.itemView).load(cover).into(holder.image)
            } catch (e: Exception) {
            }
        }
    }
}
