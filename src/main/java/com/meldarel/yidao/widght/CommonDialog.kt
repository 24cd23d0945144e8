/*
 * Shows a title, a message and two buttons whose text callers set after construction. The views
 * are looked up once in init, right after setContentView, so each setter writes to them directly;
 * the click handlers read listener at click time, so a listener set later still gets the clicks.
 */
package com.meldarel.yidao.widght

import android.app.Dialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView
import com.meldarel.yidao.R

/**
 * A title, a message and two buttons (layout dialog_common); the buttons only report to the
 * OnClickBottomListener, which decides whether to dismiss.
 */
class CommonDialog(context: Context) : Dialog(context, R.style.BaseDialog) {
    private val tvTitle: TextView
    private val tvMessage: TextView
    private val btPositive: Button
    private val btNegtive: Button
    private var listener: OnClickBottomListener? = null

    init {
        setContentView(R.layout.dialog_common)
        // The !! makes construction fail at once if dialog_common lacks any of the four ids.
        tvTitle = findViewById<TextView>(R.id.tv_title)!!
        tvMessage = findViewById<TextView>(R.id.tv_message)!!
        btPositive = findViewById<Button>(R.id.bt_positive)!!
        btNegtive = findViewById<Button>(R.id.bt_negtive)!!
        btPositive.setOnClickListener { listener?.onPositiveClick() }
        btNegtive.setOnClickListener { listener?.onNegtiveClick() }
    }

    /**
     * Overriding Dialog.setTitle sends the text to the layout's own title view instead of the
     * window title.
     */
    override fun setTitle(title: CharSequence?) {
        tvTitle.text = title
    }

    fun setMessage(message: CharSequence) {
        tvMessage.text = message
    }

    /**
     * Lets ClickableSpans in the message react to taps.
     */
    fun setMessageLinkMovement(enable: Boolean) {
        // Passing false removes the movement method, so the message text no longer reacts to taps.
        tvMessage.movementMethod = if (enable) LinkMovementMethod.getInstance() else null
    }

    fun setPositive(text: String) {
        btPositive.text = text
    }

    fun setNegtive(text: String) {
        btNegtive.text = text
    }

    fun setOnClickBottomListener(listener: OnClickBottomListener) {
        this.listener = listener
    }

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }
}
