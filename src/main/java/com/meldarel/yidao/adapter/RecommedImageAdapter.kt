/*
 * Feeds a banner that shows only a picture for each item, using the banner_image layout. An item's
 * cover is used, or its image when the cover is null.
 */
package com.meldarel.yidao.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend
import com.youth.banner.adapter.BannerAdapter

class RecommedImageAdapter(datas: List<Recommend>) : BannerAdapter<Recommend, RecommedImageAdapter.ImageHolder>(datas) {

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: ImageView = view.findViewById(R.id.image)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        var view = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.banner_image, parent, false)
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder?, data: Recommend?, position: Int, size: Int) {
        Log.d("banner_log","position=="+position)
        data?.run {
            try {
                // The fallback writes into the item itself, so once it has run, the cover is no
                // longer null on later binds.
                if(data.cover == null){
                    data.cover = data.image
                }
                // Load errors are caught, and the page is left without a new picture.
                Glide.with(holder!!.itemView).load(data.cover).into(holder.image)
            } catch (e: Exception) {

            }
        }
    }
}
