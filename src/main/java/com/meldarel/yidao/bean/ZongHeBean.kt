/*
 * Pairs a title with a selection flag that starts false.
 */
package com.meldarel.yidao.bean

data class ZongHeBean(
    var title: String = "",
    var select: Boolean = false
)
