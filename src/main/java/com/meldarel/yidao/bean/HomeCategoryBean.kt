/*
 * Pairs a title and integer index (default 0) with a nullable list of HomeBean entries.
 */
package com.meldarel.yidao.bean

data class HomeCategoryBean(var title:String="",var list:List<HomeBean>?,var index:Int=0)
