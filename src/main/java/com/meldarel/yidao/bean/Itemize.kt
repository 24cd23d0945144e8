/*
 * Read-only triple of an image string, an integer key and a string value.
 */
package com.meldarel.yidao.bean

data class Itemize(
    val image: String,
    val key: Int,
    val value: String
)
