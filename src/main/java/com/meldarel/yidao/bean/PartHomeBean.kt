/*
 * Immutable holder grouping several lists and strings; recommend and rotation both hold Recommend
 * items.
 */
package com.meldarel.yidao.bean

data class PartHomeBean(
    val focus: String,
    val images: List<Any>,
    val littleMessage: List<LittleMessage>,
    val lottery: Lottery,
    val recommend: List<Recommend>,
    val rotation: List<Recommend>,
    val shangxin: String
)
