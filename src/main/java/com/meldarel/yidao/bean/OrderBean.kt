package com.meldarel.yidao.bean

import java.io.Serializable

/**
 * 订单信息
 * @param addrId Int        地址编号
 * @param auctionCover String 封面
 * @param body String       描述
 * @param characterName String 品牌
 * @param createTime String 创建时间
 * @param goodsId String    作品编号
 * @param orderId String    订单编号
 * @param price String      价格
 * @param state Int         状态
 * @param subject String    标题
 * @param transactionId String  单号
 * @param type Int          订单状态
 * @param userId Int        用户id
 * @param way String        支付方式
 */
data class OrderBean(
    val addrId: Int,
    val auctionCover: String,
    val body: String,
    val characterName: String,
    val createTime: String,
    val goodsId: String,
    val orderId: String,
    val price: String,
    val state: Int,
    val subject: String,
    val transactionId: String,
    val type: Int,
    val userId: Int,
    val way: String,
    val backendLoad: String,
    val redemptionAmount: String
) : Serializable
