package com.meldarel.yidao.util

import com.google.gson.Gson

/**
 * Default Gson, so null fields inside the elements are left out of the output.
 */
object GsonUtils {
    /**
     * Serialises the list to a JSON array string (a null list gives "null").
     */
    @JvmStatic
    fun gs2List(list: List<*>?): String = Gson().toJson(list)
}
