package com.meldarel.yidao.util

import android.content.Context
import android.content.SharedPreferences
import com.meldarel.yidao.base.MyApp

/**
 * Small settings (the stored user id, whether the protocol was accepted) in one
 * SharedPreferences file of the app.
 */
object SpUtils {
    /**
     * Looked up on each use; the framework caches the file per name, so the lookup is cheap.
     */
    private val sp: SharedPreferences
        get() = MyApp.context.getSharedPreferences("config", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    /**
     * apply writes to disk in the background, and the new value can be read at once.
     */
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getLong(key: String, defValue: Long): Long = sp.getLong(key, defValue)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
}
