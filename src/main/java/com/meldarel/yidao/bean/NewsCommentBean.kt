/*
 * Holds one news comment; its replies nest as the same type, so a thread forms a tree.
 */
package com.meldarel.yidao.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class NewsCommentBean(
    val commentId: Int,
    val content: String,
    val createTime: String,
    var flag: Boolean,
    val headImage: String,
    val newsCommentList: List<NewsCommentBean>,
    val newsId: Int,
    val nickName: String,
    val partId: Int,
    val type: Int,
    val userId: Int,
    var zan: Int,
) : MultiItemEntity {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; it starts at 0.
     */
    override var itemType = 0
}
