/*
 * Mutable holder of one name string; being a data class, it gets equals, hashCode and copy from
 * that field.
 */
package com.meldarel.yidao.bean

data class ReviewsBean(
    var name :String
)
