/*
 * Immutable data class pairing two string fields with a list of Character and a list of
 * ArtistBean.
 */
package com.meldarel.yidao.bean

data class ArtistsHomeBean(
        val annualCollect: String,
        val annualTurnover: String,
        val characters: List<Character>,
        val rotation: List<ArtistBean>
)
