/*
 * Holds one content entry of a news item; only content has a default, the empty string.
 */
package com.meldarel.yidao.bean

data class NewsContent(
    var content: String="",
    var contentId: Int,
    var createTime: String,
    var image: String,
    val newsId: Int,
    val number: Int,
    val video: String,

    )
