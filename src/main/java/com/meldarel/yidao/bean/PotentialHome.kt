/*
 * Immutable holder; auctionSimples and rotation both list Recommend items, other fields are
 * strings.
 */
package com.meldarel.yidao.bean

data class PotentialHome(
    val auctionSimples: List<Recommend>,
    val collectionList: String,
    val rotation: List<Recommend>,
    val stories: String
)
