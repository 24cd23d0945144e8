/*
 * Holds a flat record of mutable string and integer properties, each defaulting to zero or an
 * empty string, so it can be built without arguments.
 */
package com.meldarel.yidao.bean

/**
 * As a data class, equality and copy() compare and clone all seventeen properties.
 */
data class ArtistBean(
    var addTime: Int=0,
    var auctionId: Int=0,
    var author: String="",
    var collect: Int=0,
    var country: String="",
    var cover: String="",
    var discount: String="",
    var introduce: String="",
    var itemizeFirst: Int=0,
    var itemizeFirstStr: String="",
    var itemizeSecond: Int=0,
    var itemizeSecondStr: String="",
    var label: String="",
    var name: String="",
    var price: String="",
    var re: Int=0,
    var state: Int=0
)
