/*
 * Robolectric tests of the two AccountSecurityActivity branches that are unlocked by a checked
 * code. The verify helper opens the chosen row, asks for a code and enters the one the replacement
 * server recorded for PHONE. It returns the intent that the verification screen started when it
 * finished. Each test builds its next screen, UpdatePasswordActivity or BindPhoneActivity, from
 * that intent. It then checks the outcome through toasts, the stored user or the server.
 */
package com.meldarel.yidao.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.AccountSecurityActivity
import com.meldarel.yidao.activity.BindPhoneActivity
import com.meldarel.yidao.activity.UpdatePasswordActivity
import com.meldarel.yidao.activity.VerificationActivity
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Job 6: a checked code leads to a new password or a new phone. */
@RunWith(RobolectricTestRunner::class)
class SecurityTest {
    /** Opens the row's VerificationActivity, asks for and enters the code; returns the next screen's intent. */
    private fun verify(row: Int): Intent {
        val security = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        security.findViewById<View>(row).performClick()
        // VerificationActivity is built from the intent the security screen started, so it
        // receives whatever extras that row put in.
        val check = Robolectric.buildActivity(VerificationActivity::class.java, shadowOf(security).nextStartedActivity).setup().get()
        check.findViewById<View>(R.id.bt_get).performClick()
        waitFor { StubServer.forTests().codeFor(PHONE) != null }
        check.findViewById<EditText>(R.id.et_code).setText(StubServer.forTests().codeFor(PHONE))
        check.findViewById<View>(R.id.bt_confirm).performClick()
        waitFor { check.isFinishing }
        // The screen the verification step opened on success, for the caller to build.
        return shadowOf(check).nextStartedActivity
    }

    @Test
    fun setsPasswordAfterCode() {
        storedUser()
        val screen = Robolectric.buildActivity(UpdatePasswordActivity::class.java, verify(R.id.rl_update_password)).setup().get()
        val password = screen.findViewById<EditText>(R.id.et_password)
        val confirm = screen.findViewById<View>(R.id.bt_confirm)
        // A 7-character password keeps confirm disabled; 8 characters enable it.
        password.setText("1234567")
        assertFalse(confirm.isEnabled)
        password.setText("12345678")
        confirm.performClick()
        waitFor { screen.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun movesAccountToNewPhone() {
        val user = storedUser()
        val newPhone = "13900000008"
        val screen = Robolectric.buildActivity(BindPhoneActivity::class.java, verify(R.id.rl_update_phone)).setup().get()
        screen.findViewById<EditText>(R.id.et_phone).setText(newPhone)
        screen.findViewById<View>(R.id.bt_get).performClick()
        // The new phone needs its own code, which the server records under that number.
        waitFor { StubServer.forTests().codeFor(newPhone) != null }
        screen.findViewById<EditText>(R.id.et_code).setText(StubServer.forTests().codeFor(newPhone))
        screen.findViewById<View>(R.id.bt_confirm).performClick()
        waitFor { screen.isFinishing }
        // Both the locally stored user and the server must now hold the new phone.
        assertEquals(newPhone, DBManager.currentUser!!.phone)
        assertEquals(newPhone, RetrofitClient.getRetrofit().getUserInfo(user.userId, user.token).blockingFirst().data.phone)
    }
}
