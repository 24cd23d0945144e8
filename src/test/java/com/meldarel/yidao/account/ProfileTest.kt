/*
 * Robolectric test of UserInfoActivity editing the profile. The nickname is edited through
 * EditTextActivity, sex and birthday through pickers in alert dialogs, and the avatar through a
 * PictureSelector gallery result. Each change must reach both the locally stored user and the
 * replacement server. The find helper searches a view tree depth-first, and pick sets a value
 * inside the latest alert dialog before pressing its positive button. Results of started
 * activities are handed back by hand with receiveResult, because no real activity stack runs.
 */
package com.meldarel.yidao.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.EditTextActivity
import com.meldarel.yidao.activity.UserInfoActivity
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Job 4: nickname, sex, birthday and avatar edited and saved. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /**
     * Applies set to the latest alert dialog's view tree, then confirms with its positive button,
     * as a user choosing a value and pressing OK.
     */
    private fun pick(set: (View) -> Unit) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        set(dialog.window!!.decorView)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun editsAndSavesProfile() {
        val user = storedUser()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        // A function rather than a value, so each call reads the user as stored at that moment,
        // after the screen has saved a change.
        val stored = { DBManager.currentUser!! }

        screen.findViewById<View>(R.id.ll_name).performClick()
        val ask = shadowOf(screen).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(EditTextActivity::class.java, ask.intent).setup().get()
        edit.findViewById<EditText>(R.id.et_content).setText("a")
        edit.findViewById<TextView>(R.id.tv_right).performClick()
        // A one-character name is refused with a toast and nothing is saved.
        assertEquals("最少俩个字符", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.et_content).setText("新名字")
        edit.findViewById<TextView>(R.id.tv_right).performClick()
        // Passes EditTextActivity's result code and intent back to the profile screen, which then
        // saves the name.
        shadowOf(screen).receiveResult(ask.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        waitFor { stored().nickName == "新名字" }

        screen.findViewById<View>(R.id.ll_sex).performClick()
        // Picker value 1 must be stored as sex 0, so the picker position and the stored code
        // differ.
        pick { find(it, NumberPicker::class.java)!!.value = 1 }
        waitFor { stored().sex == 0 }
        screen.findViewById<View>(R.id.ll_birthday).performClick()
        // DatePicker months count from 0, so (1990, 0, 2) is 2 January, stored as 1990-01-02.
        pick { find(it, DatePicker::class.java)!!.updateDate(1990, 0, 2) }
        waitFor { stored().birthday == "1990-01-02" }

        screen.findViewById<View>(R.id.ll_avatar).performClick()
        // The album entry of the avatar dialog starts the gallery for a result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_xiangce).performClick()
        val gallery = shadowOf(screen).nextStartedActivityForResult
        val image = File(RuntimeEnvironment.getApplication().filesDir, "me.png")
        // A real 4x4 PNG, so the upload has an actual image to send.
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia().apply { path = image.path }
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        val saved = { RetrofitClient.getRetrofit().getUserInfo(user.userId, user.token).blockingFirst().data }
        // Waits up to 15 s until the server holds an http address for the head image.
        waitFor(15000) { saved().headImage.startsWith("http") }
        // Downloads the stored address and compares its bytes with the file written above, so the
        // very same image reached the server.
        assertTrue(URL(stored().headImage).readBytes().contentEquals(image.readBytes()))

        val server = saved()
        // The server's copy must match all four values set through the screen.
        assertEquals(listOf("新名字", 0, "1990-01-02", stored().headImage), listOf(server.nickName, server.sex, server.birthday, server.headImage))
        assertEquals("新名字", screen.findViewById<TextView>(R.id.tv_name).text.toString())
    }
}
