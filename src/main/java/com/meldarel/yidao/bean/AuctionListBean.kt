/*
 * Bundles eight separately named lists of HomeBean items into one read-only value, each declared
 * non-null.
 */
package com.meldarel.yidao.bean

data class AuctionListBean(
    val artist : List<HomeBean>,
    val auction : List<HomeBean>,
    val broadcast : List<HomeBean>,
    val association : List<HomeBean>,
    val leak : List<HomeBean>,
    val tailor : List<HomeBean>,
    val potential : List<HomeBean>,
    val shootAndGet : List<HomeBean>)
