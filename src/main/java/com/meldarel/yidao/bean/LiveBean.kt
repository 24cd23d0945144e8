/*
 * Groups five lists into one value; three of the lists share the Recommend element type.
 */
package com.meldarel.yidao.bean

data class LiveBean(
        val characterList: List<LoveBean>,
        val auctionSimpleList: List<Recommend>,
        val itemizes: List<Itemize>,
        val loves: List<Recommend>,
        val rotation: List<Recommend>
)
