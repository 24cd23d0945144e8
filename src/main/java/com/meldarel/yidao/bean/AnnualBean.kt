package com.meldarel.yidao.bean

/**
 * 数据类
 */
data class AnnualBean(
    val amount: String,
    val auctionSimples: List<AuctionSimple?>,
    val characterId: Int,
    val characterRelations: List<CharacterRelation?>,
    val characterTypes: List<CharacterType?>,
    val collectNum: Int,
    val createTime: String,
    val dayNum: Int,
    val desc: String,
    val image: String,
    val label: String,
    val name: String,
    val period: String,
    val reNum: Int,
    val saleNum: Int,
    val type: Int,
    val types: String
)
