/*
 * Holds a set of text attributes for one auction, keyed by auctionId, and supports Java
 * serialization.
 */
package com.meldarel.yidao.bean

import java.io.Serializable

/**
 * Every property is a var with a default of empty text or zero, so a no-argument instance can be
 * filled in later.
 */
data class AuctionPara(
    var appear: String = "",
    var auctionId: Int = 0,
    var author: String = "",
    var country: String = "",
    var createTime: String = "",
    var form: String = "",
    var material: String= "",
    var mount: String = "",
    var nature: String = "",
    var size: String =  "",
    var space: String = "",
    var style: String = "",
    var theme: String = "",
    var years: String = ""
): Serializable
