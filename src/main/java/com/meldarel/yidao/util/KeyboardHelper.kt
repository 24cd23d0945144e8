package com.meldarel.yidao.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.view.inputmethod.InputMethodManager

object KeyboardHelper {
    /**
     * Hides the soft keyboard of whichever view has the focus; does nothing when none has.
     */
    fun hindSoftInputMethod(activity: Activity) {
        activity.currentFocus?.let { hide(it) }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        // SHOW_IMPLICIT is only a request, and the system may not open the keyboard, for example
        // before the window has focus.
        imm(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(editText: EditText) {
        hide(editText)
    }

    private fun hide(view: View) {
        // With flags 0 the keyboard is hidden however it was opened.
        imm(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun imm(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
