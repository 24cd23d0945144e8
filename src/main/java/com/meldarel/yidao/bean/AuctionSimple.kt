/*
 * Holds one auction as an immutable record, nesting an AuctionPara and a list of AuctionRecord;
 * price fields are String, while counts and ids are Int.
 */
package com.meldarel.yidao.bean

/**
 * Equality, hashCode and copy cover every constructor property; auctionDesc is List<Any>, so its
 * elements carry no static type.
 */
data class AuctionSimple(
    val addTime: Int,
    val auctionDesc: List<Any>,
    val auctionId: Int,
    val auctionPara: AuctionPara,
    val auctionRecords: List<AuctionRecord>,
    val auctionType: String,
    val author: String,
    val bondPrice: String,
    val collect: Int,
    val country: String,
    val cover: String,
    val createTime: String,
    val delay: String,
    val discount: String,
    val discountEnd: String,
    val end: String,
    val entry: Int,
    val images: String,
    val introduce: String,
    val itemizeFirst: Int,
    val itemizeFirstStr: String,
    val itemizeSecond: Int,
    val itemizeSecondStr: String,
    val label: String,
    val name: String,
    val price: String,
    val priceIncreaseRange: String,
    val re: Int,
    val recordsNum: Int,
    val remind: Int,
    val reservePrice: String,
    val start: String,
    val startingPrice: String,
    val state: Int,
    val type: Int
)
