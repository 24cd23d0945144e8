/*
 * Describes an icon by title and image resource; type, titleResId and itemSecond default to 0.
 */
package com.meldarel.yidao.bean

data class IconBean(var title:String,var imageRes:Int,var type:Int=0,var titleResId:Int=0,var itemSecond:Int=0)
