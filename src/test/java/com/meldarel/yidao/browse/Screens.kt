package com.meldarel.yidao.browse

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.meldarel.yidao.waitFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The texts a view and its children show, in screen order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Joined with | so a match found must lie within one view's text.
 */
fun screen(v: View) = texts(v).joinToString("|")

/**
 * setClass points the given intent at c; setup() takes the screen through create, start, resume
 * and visible.
 */
fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()): T =
    Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get()

/** Waits until [v] shows every word. */
fun shows(v: View, vararg words: String) = waitFor { screen(v).let { s -> words.all { it in s } } }

/** The first view whose text holds [text]. */
fun find(v: View, text: String): View? = when {
    v is TextView && text in v.text.toString() -> v
    // Depth-first, so the first match in child order wins.
    v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** Taps the list row that shows [text]. */
fun tap(root: View, text: String) {
    // Runs pending main-thread work so the list has laid out its rows before they are searched.
    shadowOf(android.os.Looper.getMainLooper()).idle()
    var row = find(root, text)!!
    // Climbs to the RecyclerView's direct child, the row that takes the click; fails if the text
    // isn't inside a list.
    while (row.parent !is RecyclerView) row = row.parent as View
    row.performClick()
}

/** Taps the list row that shows [text] and returns the screen it starts. */
fun tapRow(a: Activity, root: View, text: String): Intent {
    tap(root, text)
    return shadowOf(a).nextStartedActivity
}
