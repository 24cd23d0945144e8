package com.meldarel.yidao.util

import android.util.Log

/**
 * Debug logging with a shared default tag, so callers may pass only the message.
 */
object ZLog {
    /**
     * tag comes first, so callers that skip it must pass msg by name, as d(msg = ...).
     */
    fun d(tag: String = "ZLog", msg: String) {
        Log.d(tag, msg)
    }
}
