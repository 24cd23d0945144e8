/*
 * Pairs two optional lists of NewsBean, both null until assigned.
 */
package com.meldarel.yidao.bean

data class NewsListBean(
    var list1: List<NewsBean>? = null,
    var list2: List<NewsBean>? = null,
)
