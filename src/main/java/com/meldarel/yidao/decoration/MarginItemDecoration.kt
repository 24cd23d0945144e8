package com.meldarel.yidao.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves px on the left and right of each page of a horizontal banner, so neighbouring pages show
 * a 2 * px gap.
 */
class MarginItemDecoration(private val px: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // px = 10 leaves 20 between two pages and 10 at each outer edge.
        outRect.left = px
        outRect.right = px
    }
}
