package com.meldarel.yidao.util

import android.widget.Toast
import com.meldarel.yidao.base.MyApp

/**
 * Short toast through the application context, so it can be called from anywhere on the main
 * thread.
 */
fun show(msg: String?) {
    // Must run on a thread with a Looper, normally the main thread.
    Toast.makeText(MyApp.context, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("showText")
fun String.show() = show(this)
