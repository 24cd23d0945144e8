/*
 * Robolectric tests for uploading images and publishing a news item end to end against StubServer.
 * The first test starts four file-path uploads and four byte-array uploads at once. It records
 * each finished object key under its call index, then reads every key back as a URL and checks
 * that it holds the bytes that call sent. The second test drives UpdateNewsActivity as a user
 * would: answerText fills a TextActivity for the title, the source and a text block, and pick
 * returns gallery results for the cover and two pictures, each fed back to the screen through
 * receiveResult. It then previews and submits through YuLanActivity. Finally it loads NewsFragment
 * in a bare host activity and checks the stored item's fields and that its uploaded images match
 * the local files.
 */
package com.meldarel.yidao.news

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.meldarel.yidao.R
import com.meldarel.yidao.fragment.NewsFragment
import com.meldarel.yidao.image
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class PublishNewsTest {
    /**
     * The application is also where the permissions are granted and where the latest popup window
     * is read.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Writes [text] in the TextActivity the screen opened and hands its answer back. */
    private fun answerText(screen: Activity, text: String) {
        // The intent the screen last started serves twice: it launches the editor, and
        // receiveResult matches it to route the answer back.
        val asked = lastStarted(screen)
        val editor = Robolectric.buildActivity(TextActivity::class.java, asked).setup().get()
        editor.findViewById<EditText>(R.id.et_content).setText(text)
        editor.findViewById<View>(R.id.bt_confirm).performClick()
        // The editor's own result code and intent are relayed, so the screen gets exactly what
        // TextActivity set when confirm was clicked.
        shadowOf(screen).receiveResult(asked, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
    }

    /** Picks [files] in the gallery the screen opened, in the selection [mode] it asked for. */
    private fun pick(screen: Activity, mode: Int, vararg files: File) {
        // Runs queued main-thread work first, so any gallery start the screen queued has happened
        // before lastStarted looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        val asked = lastStarted(screen)
        // Checks the shared selection config: SINGLE for the cover, MULTIPLE for the content
        // pictures.
        assertEquals(mode, PictureSelectionConfig.getInstance().selectionMode)
        val picked = files.map { LocalMedia().apply { path = it.path } }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(picked))
        Thread.sleep(800) // the gallery ignores a second opening within 800 ms
    }

    @Test
    fun uploadsStartedTogetherKeepTheirOwnFiles() {
        StubServer.forTests().load("{}")
        // Each file gets its own colour argument, so a mix-up between uploads would show as a byte
        // mismatch.
        val files = (1..4).map { image("p$it", 0x102030 * it) }
        val bytes = files.map { it.readBytes() }
        // Keyed by call index; a concurrent map keeps callbacks from clashing if they report on
        // different threads.
        val urls = ConcurrentHashMap<Int, String>()
        // Failures and progress are ignored, so a failed upload only shows as the wait below
        // timing out.
        fun into(i: Int) = object : UploadHelper.UploadListener {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) { urls[i] = request.objectKey }
            override fun onFailure(request: PutObjectRequest?, client: ClientException?, service: ServiceException?) {}
            override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {}
        }
        files.forEachIndexed { i, file -> UploadHelper.upload(file.path, into(i)) }
        // Byte uploads use indices 4 to 7, after the path uploads at 0 to 3.
        bytes.forEachIndexed { i, b -> UploadHelper.upload(b, into(files.size + i)) }
        // Eight keys are expected: 4 path uploads plus 4 byte uploads.
        waitFor(15000) { urls.size == 2 * files.size }
        // i % files.size pairs each byte upload with its path twin: index 5 and index 1 are both
        // checked against bytes[1].
        urls.forEach { (i, url) -> assertArrayEquals(bytes[i % files.size], URL(url).readBytes()) }
    }

    @Test
    fun publishesNewsWithUploadedCoverAndImages() {
        StubServer.forTests().load("{users:[$USER]}")
        storeUser()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cover = image("cover", 0xCC3333)
        val pictures = arrayOf(image("a", 0x33CC33), image("b", 0x3333CC))
        val screen = Robolectric.buildActivity(UpdateNewsActivity::class.java).setup().get()
        val adapter = screen.findViewById<RecyclerView>(R.id.recycler_view).adapter as UpdateNewsAdapter
        val header = adapter.headerLayout!!
        val preview = screen.findViewById<View>(R.id.tv_right)

        header.findViewById<View>(R.id.tv_title).performClick()
        answerText(screen, "春拍开幕")
        header.findViewById<View>(R.id.tv_source).performClick()
        answerText(screen, "本站")
        preview.performClick() // no cover yet: refused
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast())
        // The refused preview must not have started any activity.
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        header.findViewById<View>(R.id.iv_cover).performClick()
        pick(screen, PictureConfig.SINGLE, cover)
        // The hot == 1 asserted on the stored item below comes from this choice.
        header.findViewById<View>(R.id.rb_hot).performClick()
        header.findViewById<View>(R.id.rb_yishu).performClick()
        // The add control is the first child of the footer's first child; it is clicked twice,
        // once for each block type.
        val add = (adapter.footerLayout!!.getChildAt(0) as ViewGroup).getChildAt(0)
        add.performClick()
        // The popup's tv_text entry leads to a TextActivity, answered next; tv_pic later leads to
        // the multi-select gallery.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_text).performClick()
        answerText(screen, "开幕式在北京举行")
        add.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_pic).performClick()
        pick(screen, PictureConfig.MULTIPLE, *pictures)

        preview.performClick()
        val previewing = lastStarted(screen)
        // The preview is built from the exact intent the screen started, so it sees the data the
        // screen passed on.
        val yuLan = Robolectric.buildActivity(YuLanActivity::class.java, previewing).setup().get()
        yuLan.findViewById<View>(R.id.tv_right).performClick() // 提交
        // Polls rather than asserting at once, so work the submit does off the test thread has
        // time to end.
        waitFor(15000) { yuLan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(yuLan).resultCode)
        // Robolectric does not deliver the result by itself; relaying RESULT_OK is what makes the
        // editing screen finish.
        shadowOf(screen).receiveResult(previewing, Activity.RESULT_OK, null)
        assertTrue(screen.isFinishing)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = NewsFragment.getInstance(3)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        waitFor { list.adapter.data.isNotEmpty() }
        // single() also fails if the publish stored nothing or stored the item more than once.
        val news = list.adapter.data.single()
        assertEquals(listOf("春拍开幕", "本站", 1), listOf(news.title, news.source, news.hot))
        // The cover must point at the upload host, not at the local file path.
        assertTrue(news.cover.startsWith(UploadHelper.IMAGE_URL))
        assertArrayEquals(cover.readBytes(), URL(news.cover).readBytes())
        val blocks = news.newsContents!!
        // Blocks keep the order they were added in: the text block first, then the two picture
        // blocks with empty content, in pick order.
        assertEquals(listOf("开幕式在北京举行", "", ""), blocks.map { it.content })
        assertArrayEquals(pictures[0].readBytes(), URL(blocks[1].image).readBytes())
        assertArrayEquals(pictures[1].readBytes(), URL(blocks[2].image).readBytes())
    }
}
