/*
 * Mutable auction item record with id, cover, name, price and cover resource, all defaulted.
 */
package com.meldarel.yidao.bean

data class HomeBean(var auctionId:Int=0,var cover:String="",var name:String="",var price:String="",var coverRes:Int=0)
