/*
 * Holds the data for one recommended auction item as a mutable data class, and implements
 * MultiItemEntity so a multi-type list adapter can ask it for its view type.
 */
package com.meldarel.yidao.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every constructor parameter has a default, so Recommend() builds an item with zero ints, empty
 * strings, null lists and a new AuctionPara. Only these parameters take part in equals, hashCode
 * and copy.
 */
data class Recommend(
    var addTime: Int = 0,
    var auctionDesc: List<Any?>? = null,
    var auctionId: Int = 0,
    var auctionPara: AuctionPara = AuctionPara(),
    var auctionRecords: List<AuctionRecord>? = null,
    var auctionType: String = "",
    var author: String = "",
    var bondPrice: String = "",
    var collect: Int = 0,
    var country: String = "",
    var cover: String = "",
    var image: String = "",
    var createTime: String = "",
    var delay: String = "",
    var discount: String = "",
    var discountEnd: String = "",
    var end: String = "",
    var entry: Int = 0,
    var images: String = "",
    var introduce: String = "",
    var itemizeFirst: Int = 0,
    var itemizeFirstStr: String = "",
    var itemizeSecond: Int = 0,
    var itemizeSecondStr: String = "",
    var label: String = "",
    var name: String = "",
    var price: String = "",
    var priceIncreaseRange: String = "",
    var re: Int = 0,
    var recordsNum: Int = 0,
    var remind: Int = 0,
    var reservePrice: String = "",
    var start: String = "",
    var startingPrice: String = "",
    var state: Int = 0,
    var type: Int = 0
) : MultiItemEntity {
    // Not part of equals/hashCode; every recommendation uses the same list view type
    override var itemType = 1
}
