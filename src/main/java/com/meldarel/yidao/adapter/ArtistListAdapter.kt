/*
 * Binds Character items into artist rows. Each row shows a Glide-loaded image, the name and the
 * period, plus labelled counts of online works from saleNum and online views from reNum.
 */
package com.meldarel.yidao.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Character
import kotlinx.android.synthetic.main.item_artist.view.*

class ArtistListAdapter : BaseQuickAdapter<Character, BaseViewHolder>(R.layout.item_artist) {
    override fun convert(helper: BaseViewHolder, item: Character) {
        helper.itemView.apply {
            Glide.with(helper.itemView).load(item.image).into(image)
            tv_artist_name.text = item.name
            tv_birth_time.text = item.period
            tv_production_num.text = "在线作品数 " + item.saleNum
            tv_national.text = "在线围观数 " + item.reNum
        }
    }

}
