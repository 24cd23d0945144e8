/*
 * Immutable record of one entry's counts, texts and nested lists, usable as an item in a
 * multi-type adapter.
 */
package com.meldarel.yidao.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class LoveBean(
    val amount: String,
    val auctionSimples: List<AuctionSimple>,
    val characterId: Int,
    val characterRelations: List<CharacterRelation>,
    val characterTypes: List<CharacterType>,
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
    val type: String
) : MultiItemEntity {
    /**
     * Starts at 0 and, being declared outside the constructor, is ignored by equals, hashCode and
     * copy.
     */
    override var itemType = 0
}
