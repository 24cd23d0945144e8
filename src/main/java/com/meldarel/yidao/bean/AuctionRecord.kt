/*
 * Read-only, Java-serializable record linking an order and its text price to user and auction ids.
 */
package com.meldarel.yidao.bean

import java.io.Serializable

data class AuctionRecord(
    val auctionId: Int,
    val createTime: String,
    val orderId: String,
    val price: String,
    val recordsId: Int,
    val userId: Int
): Serializable
