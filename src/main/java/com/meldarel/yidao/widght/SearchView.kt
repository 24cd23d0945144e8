package com.meldarel.yidao.widght

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meldarel.yidao.R
import com.meldarel.yidao.util.DisplayUtils

/**
 * A search-box look that only opens search when clicked: a rounded grey box with a hint and a
 * "搜索" button at the end. It has no input of its own; a click anywhere goes to the view's click
 * listener.
 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val tvHint = TextView(context)
    private val btSearch = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val dp4 = DisplayUtils.dip2px(context, 4f)
        // The left padding is three times the others (12dp against 4dp), which leaves room before
        // the hint inside the rounded box.
        setPadding(dp4 * 3, dp4, dp4, dp4)
        background = rounded(ContextCompat.getColor(context, R.color.colorLine))
        tvHint.setTextColor(ContextCompat.getColor(context, R.color.colorMainTabNormal))
        tvHint.textSize = 14f
        tvHint.setSingleLine()
        tvHint.text = "搜索"
        // Width 0 with weight 1 lets the hint take all the space the button leaves, so the button
        // stays at the end.
        addView(tvHint, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        btSearch.setTextColor(ContextCompat.getColor(context, R.color.white))
        btSearch.textSize = 13f
        btSearch.text = "搜索"
        btSearch.setPadding(dp4 * 3, dp4, dp4 * 3, dp4)
        btSearch.background = rounded(ContextCompat.getColor(context, R.color.colorPrimary))
        addView(btSearch)
    }

    private fun rounded(color: Int) = GradientDrawable().apply {
        setColor(color)
        // The box and the button share this 16dp corner radius.
        cornerRadius = DisplayUtils.dip2px(context, 16f).toFloat()
    }

    /**
     * Sets the hint text.
     */
    fun setContent(content: String) {
        tvHint.text = content
    }

    fun setBtSearchVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so the weighted hint also takes the button's space.
        btSearch.visibility = if (visible) VISIBLE else GONE
    }
}
