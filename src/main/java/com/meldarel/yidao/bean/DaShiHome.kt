/*
 * Immutable pair of Recommend lists, auctionSimples and rotation, compared by value.
 */
package com.meldarel.yidao.bean

data class DaShiHome(
    val auctionSimples: List<Recommend>,
    val rotation: List<Recommend>
)
