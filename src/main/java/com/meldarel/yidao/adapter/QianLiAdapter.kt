package com.meldarel.yidao.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.Recommend
import kotlinx.android.synthetic.main.item_home_other.view.*

class QianLiAdapter(layoutId: Int = R.layout.item_home_other) : BaseQuickAdapter<Recommend, BaseViewHolder>(layoutId, null) {
    override fun convert(helper: BaseViewHolder, item: Recommend) {
        helper.itemView.apply {
            // Shows the view count followed by a "people watching" suffix.
            tv_read.text = "${item.re}人围观"
            // tv_title is set here through the holder and again below through the synthetic view;
            // the later assignment is the one that stays.
            helper.setText(R.id.tv_title,item.name)
            tv_price.text = item.price
            tv_title.text = item.name
            Glide.with(this).load(item.cover).into(image)
        }
    }

}
