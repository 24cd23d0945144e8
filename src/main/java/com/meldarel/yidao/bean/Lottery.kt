/*
 * Holds one record of fourteen fields, all read-only except price, which callers may reassign.
 */
package com.meldarel.yidao.bean

/**
 * Because price is a constructor property, reassigning it changes equals and hashCode results.
 */
data class Lottery(
        val auctionId: Int,
        val code: String,
        val createTime: String,
        val discount: String,
        val discountId: Int,
        val end: String,
        val images: String,
        val cover: String,
        val name: String,
        val periods: Int,
        var price: String,
        val start: String,
        val state: Int,
        val type: Int
)
