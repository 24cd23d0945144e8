/*
 * Holds two Recommend lists, plus collectionList and stories typed as plain strings rather than
 * lists.
 */
package com.meldarel.yidao.bean

data class FamousHome(
    val auctionSimples: List<Recommend>,
    val collectionList: String,
    val rotation: List<Recommend>,
    val stories: String
)
