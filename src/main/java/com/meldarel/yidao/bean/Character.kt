/*
 * Immutable character record that nests lists of artist beans, relations and types.
 */
package com.meldarel.yidao.bean

/**
 * Generated equals and hashCode cover all sixteen properties, nested lists included.
 */
data class Character(
    val amount: String,
    val auctionSimples: List<ArtistBean>,
    val characterId: Int,
    val characterRelations: List<CharacterRelation>,
    val characterTypes: List<CharacterType>,
    val collectNum: Int,
    val createTime: String,
    val desc: String,
    val image: String,
    val label: String,
    val name: String,
    val period: String,
    val reNum: Int,
    val saleNum: Int,
    val type: String,
    val dayNum: Int
)
