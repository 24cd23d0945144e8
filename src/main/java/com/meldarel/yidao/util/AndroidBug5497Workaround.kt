package com.meldarel.yidao.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * For full-screen (translucent status bar) screens, where adjustResize does not shrink the
 * content: the content view's height follows the visible window area, so the keyboard no longer
 * covers the focused field.
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {
    private val child: View = (activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        // The listener holds this instance, so assistActivity needs to keep no reference.
        child.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val r = Rect()
        child.getWindowVisibleDisplayFrame(r)
        // The bottom edge of the visible frame, not its height, because the content starts at the
        // top of the screen under the translucent status bar.
        val usableHeightNow = r.bottom
        // Only a change resizes, so the layout pass caused by requestLayout does not resize again.
        if (usableHeightNow != usableHeightPrevious) {
            child.layoutParams.height = usableHeightNow
            child.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        /**
         * Call after setContentView.
         */
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
