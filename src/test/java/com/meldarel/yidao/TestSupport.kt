package com.meldarel.yidao

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.util.LOGIN
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * Runs the main looper until [done] holds: answers of the replacement server arrive on a worker
 * thread and are handed to the main thread.
 */
fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // The looper idles before the first check, so queued work runs even when done() would
        // already hold.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // The test fails once timeoutMs has passed, after one last idle and check.
        assertTrue("timed out waiting", System.currentTimeMillis() < end)
        // The short sleep lets worker threads post their answers between idles.
        Thread.sleep(10)
    }
}

/** Logs [phone] in at the replacement server and stores the user as AuthCodeActivity does. */
fun logIn(phone: String): UserBean {
    val api = RetrofitClient.getRetrofit()
    // A login code is requested first, so the server has one to report through codeFor.
    api.code(LOGIN, phone, phone).blockingFirst()
    val user = api.login(phone, StubServer.forTests().codeFor(phone)).blockingFirst().data
    // Earlier users are cleared so the database holds only this one.
    DBManager.deleteAllUser()
    DBManager.userDao.insert(user)
    DBManager.userId = user.userId
    return user
}

/** A real PNG of one colour, 4x4 unless sized, in the app's cache. */
fun image(name: String, rgb: Int, width: Int = 4, height: Int = 4) = File(RuntimeEnvironment.getApplication().cacheDir, "$name.png").also { file ->
    ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).apply {
        // Every pixel is set to rgb.
        for (x in 0 until width) for (y in 0 until height) setRGB(x, y, rgb) }, "png", file)
}

/** A list of [adapter] with one row: each call shows its item in that row, which the list reuses, and gives the row. */
fun <T> oneRow(adapter: BaseQuickAdapter<T, BaseViewHolder>): (T) -> View {
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); this.adapter = adapter }
    // The list is set as the content view so it is attached and laid out when the looper runs.
    host.setContentView(list)
    return { item ->
        adapter.replaceData(listOf(item))
        // 100 ms of looper time lets the list lay out the replaced item before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The data is a single item, so the first child is the only row.
        list.getChildAt(0)
    }
}
