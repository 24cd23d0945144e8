/*
 * getItemOffsets reserves height pixels under every item but the last, and onDraw paints a
 * rectangle into each of those gaps, so the spacing and the drawn line match. The paint's colour
 * is resolved once, at construction.
 */
package com.meldarel.yidao.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meldarel.yidao.R

/**
 * A horizontal divider of the given height and colour between the items of a vertical list
 * (none after the last), inset by margin on the left and right.
 */
class LinearItemDecoration @JvmOverloads constructor(
    context: Context?,
    private val height: Int,
    @ColorRes color: Int = R.color.colorLine,
    private val margin: Int = 0
) : RecyclerView.ItemDecoration() {
    /**
     * With a null context the colour is never set, and Paint keeps its default.
     */
    private val paint = Paint().apply {
        if (context != null) this.color = ContextCompat.getColor(context, color)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!isLast(view, parent)) outRect.bottom = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // For example, with width 1080, no padding and margin 32, the line runs from x 32 to x
        // 1048.
        val left = (parent.paddingLeft + margin).toFloat()
        val right = (parent.width - parent.paddingRight - margin).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            // The line starts just below the child's bottom margin and spans height pixels,
            // filling the gap reserved in getItemOffsets.
            val top = (child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin).toFloat()
            c.drawRect(left, top, right, top + height, paint)
        }
    }

    /**
     * With no adapter the count is 0, giving -1, which matches a child that has no adapter
     * position.
     */
    private fun isLast(view: View, parent: RecyclerView) =
        parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
}
