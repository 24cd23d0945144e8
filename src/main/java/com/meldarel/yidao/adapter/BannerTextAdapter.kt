/*
 * Shows each LittleMessage title as one page of a text banner inflated from banner_title.
 */
package com.meldarel.yidao.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldarel.yidao.R
import com.meldarel.yidao.bean.LittleMessage
import com.youth.banner.adapter.BannerAdapter

class BannerTextAdapter(datas: List<LittleMessage>) : BannerAdapter<LittleMessage, BannerTextAdapter.ImageHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.banner_title, parent, false)

        return ImageHolder(view)
    }

    /**
     * Nothing is bound when the data or holder is null, and tvTitle is nullable, so a layout
     * without tv_title gets no text.
     */
    override fun onBindView(holder: ImageHolder?, data: LittleMessage?, position: Int, size: Int) {
        if (data != null && holder != null) {
            holder.tvTitle?.text = data.title
        }
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView? = itemView.findViewById(R.id.tv_title)
    }
}
