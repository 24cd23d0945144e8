/*
 * Mutable record of one auction entry; every parameter has a default, so a no-argument constructor
 * exists.
 */
package com.meldarel.yidao.bean

data class WorksBean(
    var auctionId: Int = 0,
    var author: String = "",
    var collect: Int = 0,
    var country: String = "",
    var cover: String = "",
    var introduce: String = "",
    var name: String = "",
    var price: String = "",
    var re: Int = 0
)
