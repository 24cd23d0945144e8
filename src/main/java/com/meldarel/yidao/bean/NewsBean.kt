/*
 * Mutable news-item record whose properties all have defaults, so it can be built with no
 * arguments; only the two lists can be null.
 */
package com.meldarel.yidao.bean

import com.meldarel.yidao.news.NewsContentBean

import java.io.Serializable

/**
 * Java serialization of this object also needs each NewsContentBean in newsContents to be
 * serializable, or it throws.
 */
data class NewsBean(var comment: Int = 0,
                    var cover: String = "",
                    var createTime: String = "",
                    var hot: Int = 0,
                    var imageUrls: List<String>? = null,
                    var newsContents: List<NewsContentBean>? = null,
                    var newsId: Int = 0,
                    var re: Int = 0,
                    var source: String = "",
                    var state: Int = 0,
                    var title: String = "",
                    var type: Int = 0,
                    var userId: Int = 0) : Serializable
