/*
 * Shows news comments as a two-level list, with top-level comments and reply lines. Each entry's
 * itemType selects the layout registered in init. Taps on the reply and like views are routed
 * through the base adapter's child-click listener. Both levels expect entries to be
 * NewsCommentBean instances.
 */
package com.meldarel.yidao.adapter

import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.NewsCommentBean

/**
 * The list starts with the given data; null starts it empty.
 */
class NewsCommentAdapter(data: List<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data?.toMutableList()) {
    /**
     * Value 0 is the view type for top-level comments, and outside code can read it but not
     * reassign it.
     */
    var TYPE_LEVEL_0 = 0
        private set
    /**
     * View type for reply rows.
     */
    val TYPE_LEVEL_1 = 1

    /**
     * Registers the layout for each type and the child views whose clicks are reported. An entry
     * whose itemType is neither 0 nor 1 has no layout registered here.
     */
    init {
        addItemType(TYPE_LEVEL_0, R.layout.item_comment_content)
        addItemType(TYPE_LEVEL_1, R.layout.item_reply_content)
        addChildClickViewIds(R.id.tv_reply, R.id.ll_zan)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Both branches cast to NewsCommentBean, so any other MultiItemEntity class placed in the
        // list throws ClassCastException during binding.
        when (helper.itemViewType) {
            TYPE_LEVEL_0 -> {
                val itemView = helper.itemView
                val data = item as NewsCommentBean
                Glide.with(itemView).load(data.headImage).into(itemView.findViewById<RoundedImageView>(R.id.iv_avatar))
                itemView.findViewById<TextView>(R.id.tv_username).text = data.nickName
                itemView.findViewById<TextView>(R.id.tv_content).text = data.content
                itemView.findViewById<TextView>(R.id.tv_time).text = data.createTime
                // Like count rendered as plain text, e.g. zan = 5 shows "5".
                itemView.findViewById<TextView>(R.id.tv_zan).text = "${data.zan}"
            }
            TYPE_LEVEL_1 -> {
                val itemView = helper.itemView
                val data = item as NewsCommentBean
                // Replies render as one line joined by a full-width colon, e.g. nickName "Lin" and
                // content "ok" give "Lin：ok".
                itemView.findViewById<TextView>(R.id.tv_reply_content).text =
                    data.nickName + "：" + data.content
            }
        }
    }
}
