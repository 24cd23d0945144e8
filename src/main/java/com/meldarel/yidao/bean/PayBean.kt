/*
 * Mutable holder of three integer ids that implements Serializable, so Java object serialization
 * can write it.
 */
package com.meldarel.yidao.bean

import java.io.Serializable

data class PayBean(
    var auctionId: Int,
    var addrId: Int,
    var  type: Int
) : Serializable
