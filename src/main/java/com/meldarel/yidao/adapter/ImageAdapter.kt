/*
 * Feeds HomeBean covers into a banner: onCreateHolder inflates one banner_image view per page, and
 * onBindView loads the bean's cover into it with Glide.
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

class ImageAdapter(datas: List<HomeBean>) : BannerAdapter<HomeBean, ImageAdapter.ImageHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {

        val view =
            LayoutInflater.from(parent!!.context).inflate(R.layout.banner_image, parent, false)
        return ImageHolder(view)
    }

    override fun onBindView(
        holder: ImageHolder?,
        data: HomeBean?,
        position: Int,
        size: Int) {
        Log.d("banner_log", "position==$position")


        data?.let{
            // The elvis returns leave onBindView with nothing loaded when the holder or its image
            // view is null, and any exception thrown by the Glide call is caught and dropped.
            try {
                Glide.with(
                    holder?.itemView ?: return
                )
                    .load(data.cover).into((holder.image ?: return))
            }catch (e : Exception){

            }
        }
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once in init, so each bind reuses this view instead of searching the item tree
         * again.
         */
        var image: RoundedImageView? = null

        init {
            image = itemView.findViewById(R.id.image)
        }
    }
}
