/*
 * Immutable data class in which recommend and rotation both hold Recommend items, while images
 * stays untyped as Any.
 */
package com.meldarel.yidao.bean

data class AuctionHome(
	val focus: String,
	val images: List<Any>,
	val littleMessage: List<LittleMessage>,
	val lottery: Lottery,
	val recommend: List<Recommend>,
	val rotation: List<Recommend>,
	val shangxin: String
)
