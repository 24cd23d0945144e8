/*
 * Holds the same two Recommend lists as DaShiHome, yet the two classes never compare equal.
 */
package com.meldarel.yidao.bean

data class DailyHome(
    val auctionSimples: List<Recommend>,
    val rotation: List<Recommend>
)
