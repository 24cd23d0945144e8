package com.meldarel.yidao.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * dp/sp to pixel conversions for the given context's screen; a null context uses the system
 * display metrics.
 */
object DisplayUtils {
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which gives 28px.
        return (dpValue * density + 0.5f).toInt()
    }

    /**
     * Scales by the user's font size setting as well as by density.
     */
    @JvmStatic
    fun sp2px(context: Context, spValue: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.resources.displayMetrics) + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
