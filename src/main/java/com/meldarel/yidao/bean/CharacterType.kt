/*
 * Immutable record tagging a characterId with a name, an integer type and createTime.
 */
package com.meldarel.yidao.bean

data class CharacterType(
    val characterId: Int,
    val createTime: String,
    val name: String,
    val type: Int
)
