/*
 * Holds one record as read-only properties, with nested content entries and image entries of
 * unchecked type.
 */
package com.meldarel.yidao.bean

/**
 * Generated equals compares all fourteen fields, lists included.
 */
data class LittleMessage(
        val comment: Int,
        val cover: String,
        val createTime: String,
        val hot: Int,
        val imageUrls: List<Any>,
        val newsContents: List<NewsContent>,
        val newsId: Int,
        val plate: Int,
        val re: Int,
        val source: String,
        val state: Int,
        val title: String,
        val type: Int,
        val userId: Int
)
