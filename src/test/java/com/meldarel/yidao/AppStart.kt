package com.meldarel.yidao

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/**
 * The app's start on its host, not a test: the replacement server with the sample data, then
 * MainActivity launched as the phone's launcher does, in a window of a phone's width and tall
 * enough to hold the home tab's first page of items. Prints the texts the screen shows and saves
 * it as target/app-start.png. Run it with `mvn -B test -Dtest=AppStart` (the test run leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
class AppStart {
    @Test
    fun start() {
        // The sample data is loaded before the activity starts, so its first requests already see
        // it.
        StubServer.forTests().load(File("stubs/server/sample-data.json").readText())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main looper idles for a fixed 5 s in 50 ms steps, so answers handed over from worker
        // threads are on screen before it is read.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val screen = activity.window.decorView
        println("== MainActivity shows:")
        printTexts(screen)
        // Only a dialog that is still showing is printed, because the latest dialog may already be
        // dismissed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== over it, a dialog shows:")
            printTexts(it.window!!.decorView)
        }
        // The bitmap takes the decor view's laid-out size, which the @Config qualifiers set.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/app-start.png")
    }

    private fun printTexts(view: View) {
        // isShown also checks ancestors, so a hidden view and everything under it are skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
