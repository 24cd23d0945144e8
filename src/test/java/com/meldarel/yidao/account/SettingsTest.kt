/*
 * Robolectric tests of the settings screens: sending feedback, clearing the cache, the
 * notification switch, and the version screen. Feedback needs a stored user. The cache and version
 * tests load their own data into the replacement server. Outcomes are read from toasts, view texts
 * and the intents each screen starts. The notification test builds NotificationSettingActivity
 * twice, so the second instance shows whether the choice outlived the first.
 */
package com.meldarel.yidao.account

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.AboutAppActivity
import com.meldarel.yidao.activity.FanKuiActivity
import com.meldarel.yidao.activity.NotificationSettingActivity
import com.meldarel.yidao.activity.TongyongActivity
import com.meldarel.yidao.activity.VersionActivity
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

/** Jobs 7-9: feedback, general settings, version. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun sendsFeedbackButNotEmpty() {
        storedUser()
        val screen = Robolectric.buildActivity(FanKuiActivity::class.java).setup().get()
        val send = screen.findViewById<Button>(R.id.bt_confirm)
        screen.findViewById<EditText>(R.id.et_phone).setText(PHONE)
        send.performClick()
        // Sending with a phone but no content stops at the toast 请输入内容.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.et_content).setText("x".repeat(600))
        // The counter reads 500/500 after 600 characters, so the field keeps at most 500.
        assertEquals("500/500", screen.findViewById<TextView>(R.id.tv_num).text.toString())
        send.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "感谢您的反馈" }
        // Successful feedback empties the content field.
        assertEquals("", screen.findViewById<EditText>(R.id.et_content).text.toString())
    }

    @Test
    fun clearsCacheAndKeepsNotificationSetting() {
        StubServer.forTests().load("{}")
        // A 2048-byte file in the cache directory makes the shown size non-zero before clearing.
        File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "img").writeBytes(ByteArray(2048))
        Robolectric.buildActivity(TongyongActivity::class.java).setup().get().let { general ->
            val size = general.findViewById<TextView>(R.id.tv_memory)
            assertNotEquals("0B", size.text.toString())
            general.findViewById<LinearLayout>(R.id.ll_delete).performClick()
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_confirm).performClick()
            // After the confirmation dialog, the size reads 0B at once, without waiting.
            assertEquals("0B", size.text.toString())
            general.findViewById<TextView>(R.id.tv_notification).performClick()
            val next = shadowOf(general).nextStartedActivity
            val switch = Robolectric.buildActivity(NotificationSettingActivity::class.java, next).setup().get()
                .findViewById<SwitchCompat>(R.id.switch_notification)
            // The switch starts checked, and one click turns it off.
            assertTrue(switch.isChecked)
            switch.performClick()
        }
        // A fresh NotificationSettingActivity shows the switch off, so the choice was kept beyond
        // the activity that made it.
        assertFalse(Robolectric.buildActivity(NotificationSettingActivity::class.java).setup().get()
            .findViewById<SwitchCompat>(R.id.switch_notification).isChecked)
    }

    @Test
    fun showsVersionQrAndOpensAbout() {
        StubServer.forTests().load("{version:{versionCode:1,versionUrl:'',message:'',versionName:'1.0',versionQr:'http://127.0.0.1:1/qr.png'}}")
        val screen = Robolectric.buildActivity(VersionActivity::class.java).setup().get()
        val qr = screen.findViewById<ImageView>(R.id.iv_erweima)
        // Glide puts this tag on the view when it attaches a request, so the wait ends once
        // loading the QR address has begun, not once an image has arrived.
        waitFor { qr.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null }
        screen.findViewById<TextView>(R.id.tv_about_app).performClick()
        // The about row opens AboutAppActivity.
        assertEquals(AboutAppActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
