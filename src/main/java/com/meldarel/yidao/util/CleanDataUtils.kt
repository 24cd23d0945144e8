package com.meldarel.yidao.util

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * The app's cache is the internal cache folder plus the external one when it exists.
 */
object CleanDataUtils {
    fun clearAllCache(context: Context) {
        // Only the folders' contents are deleted, and the folders stay. listFiles is null when a
        // folder can't be read.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /**
     * Total size of the cache folders, e.g. "0B", "512B", "12.3KB", "4.0MB".
     */
    fun getTotalCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } }
        val units = arrayOf("KB", "MB", "GB")
        if (size < 1024) return "${size}B"
        // For example, 1536 bytes gives 1.5KB, and 1048576 gives 1.0MB after one more division.
        var value = size / 1024.0
        var unit = 0
        // Stops at GB, so larger sizes read like "2048.0GB".
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit])
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)
}
