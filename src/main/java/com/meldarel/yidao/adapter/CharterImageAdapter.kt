/*
 * Feeds a banner with one page per Character, inflating banner_image for each page and loading
 * that item's image into it with Glide.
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
import com.meldarel.yidao.bean.Character
import com.youth.banner.adapter.BannerAdapter

class CharterImageAdapter(datas: List<Character>) :
    BannerAdapter<Character, CharterImageAdapter.ImageHolder>(datas) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        // The parent is force-unwrapped, so a null parent throws before anything is inflated.
        val view = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.banner_image, parent, false)

        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder?, data: Character?, position: Int, size: Int) {
        Log.d("banner_log", "position==$position")
        if (data != null) {
            // A null holder, a missing image view or a Glide failure throws inside this block and
            // is swallowed, which leaves that page without an image.
            try {
                Glide.with(holder!!.itemView).load(data.image).into(holder.image!!)
            } catch (e: Exception) {

            }
        }

    }

    class ImageHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        /**
         * Nullable because the banner layout might not contain image.
         */
        var image: ImageView? = itemview.findViewById(R.id.image)

    }
}
