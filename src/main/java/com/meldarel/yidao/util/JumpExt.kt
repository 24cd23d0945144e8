/*
 * Each extension passes its receiver as the first argument to the same-named top-level helper and
 * forwards the rest unchanged; the two declared on Activity can't be called from a plain Context.
 */
package com.meldarel.yidao.util

import android.app.Activity
import android.content.Context

// Receiver forms of the jump helpers in Aroute.kt.
fun Context.jumpLogin(): Unit = jumpLogin(this)
fun Context.jumpGoodsBuy(auctionId: Int): Unit = jumpGoodsBuy(this, auctionId)
fun Activity.jumpJingXuan(type: Int, plate: Int): Unit = jumpJingXuan(this, type, plate)
fun Activity.jumpZiXun(type: Int): Unit = jumpZiXun(this, type)
/**
 * typeOne defaults to null here, so callers may leave it out.
 */
fun Context.jumpYouhua(itemFist: Int, itemSecond: Int?, typeOne: Int? = null): Unit = jumpYouhua(this, itemFist, itemSecond, typeOne)
fun Context.jumpNewsInfo(newsId: Int): Unit = jumpNewsInfo(this, newsId)
