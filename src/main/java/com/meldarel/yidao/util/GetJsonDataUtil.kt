package com.meldarel.yidao.util

import android.content.Context

/**
 * getJson closes the asset stream through use, also when reading fails.
 */
class GetJsonDataUtil {
    /**
     * Reads the whole asset fileName as UTF-8 text.
     */
    fun getJson(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
