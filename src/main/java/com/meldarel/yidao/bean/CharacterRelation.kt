/*
 * Immutable record pairing characterId with relationCharacterId, plus name, image and relation
 * text.
 */
package com.meldarel.yidao.bean

data class CharacterRelation(
    val characterId: Int,
    val image: String,
    val name: String,
    val relation: String,
    val relationCharacterId: Int,
    val relationId: Int
)
