/*
 * Wraps a single mutable name string that is empty by default.
 */
package com.meldarel.yidao.bean

data class HotListBean(
    var name:String=""
)
