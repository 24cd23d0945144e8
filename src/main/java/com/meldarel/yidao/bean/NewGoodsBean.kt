/*
 * Groups two ArtistBean lists with day and month images and counts, plus an untyped year list.
 */
package com.meldarel.yidao.bean

data class NewGoodsBean(
        val auction: List<ArtistBean>,
        val daysImage: String,
        val daysNum: Int,
        val monthImage: String,
        val monthNum: Int,
        val rotation: List<ArtistBean>,
        val yearImage: List<Any>
)
