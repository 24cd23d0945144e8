/*
 * Robolectric tests of the account's start and end: code login, the consent dialog, the start-up
 * refresh of a stored user, the update offer and logging out. Each test begins with an empty user
 * table. It loads its data into the replacement server and builds activities by hand from the
 * intents the previous screen recorded. Server answers arrive on worker threads, so every check
 * that depends on one runs inside waitFor. The main helper builds a fresh, fully resumed
 * MainActivity, so its start-up requests and dialogs run again on each call.
 */
package com.meldarel.yidao.account

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.meldarel.yidao.MainActivity
import com.meldarel.yidao.R
import com.meldarel.yidao.activity.AuthCodeActivity
import com.meldarel.yidao.activity.LoginActivity
import com.meldarel.yidao.activity.SettingActivity
import com.meldarel.yidao.activity.WebViewActivity
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import update.UpdateAppActivity

/** Jobs 1-3: first start, log in, log out. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Empties the user table before each test, so none starts logged in as a user left over from
     * an earlier test.
     */
    @Before
    fun noUser() = DBManager.deleteAllUser()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun logsInWithCodeAndMineShowsUser() {
        StubServer.forTests().load("{users:[{userId:7,phone:'$PHONE',nickName:'老张',integral:'500'}]}")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = login.findViewById<EditText>(R.id.etPhone)
        val button = login.findViewById<ImageView>(R.id.bt_yanzheng)
        // A 7-digit number leaves the code button unclickable. The 11-digit PHONE makes it
        // clickable, and performClick then reports a handled click.
        phone.setText("1390000")
        assertFalse(button.isClickable)
        phone.setText(PHONE)
        assertTrue(button.performClick())
        // LoginActivity starts AuthCodeActivity for a result. The test builds that activity itself
        // from the recorded intent.
        val next = shadowOf(login).nextStartedActivityForResult
        val auth = Robolectric.buildActivity(AuthCodeActivity::class.java, next.intent).setup().get()
        // Waits until a code has been sent for PHONE, then reads it back from the server.
        waitFor { StubServer.forTests().codeFor(PHONE) != null }
        val code = StubServer.forTests().codeFor(PHONE)
        // Enters a code that surely differs from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        auth.findViewById<EditText>(R.id.et_code).setText(if (code == "000000") "111111" else "000000")
        auth.findViewById<Button>(R.id.bt_confirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A wrong code stores no user.
        assertNull(DBManager.currentUser)
        auth.findViewById<EditText>(R.id.et_code).setText(code)
        auth.findViewById<Button>(R.id.bt_confirm).performClick()
        waitFor { auth.isFinishing }
        assertEquals(PHONE, DBManager.currentUser!!.phone)
        // Hands AuthCodeActivity's OK result back to LoginActivity by hand, and LoginActivity then
        // finishes.
        shadowOf(login).receiveResult(next.intent, android.app.Activity.RESULT_OK, null)
        assertTrue(login.isFinishing)

        // Marks the protocol as accepted, so the consent dialog does not open over MainActivity.
        com.meldarel.yidao.util.SpUtils.putBoolean(com.meldarel.yidao.util.CONSENT_PROTOCOL, true)
        val main = main()
        main.findViewById<android.widget.RadioButton>(R.id.rb5).performClick()
        // Reads a text from the third fragment's view, the tab behind rb5. When the view is not
        // there yet, toString yields "null" instead of failing, so waitFor keeps polling.
        val mine = { id: Int -> main.fragmentList[2].view?.findViewById<TextView>(id)?.text.toString() }
        waitFor { mine(R.id.tv_integral) == "500" }
        assertEquals("老张" to "ID：7", mine(R.id.tv_name) to mine(R.id.tv_id))
    }

    @Test
    fun consentDialogUntilAgreed() {
        // Loads empty data, so the start-up requests do not see an earlier test's data.
        StubServer.forTests().load("{}")
        val refused = main()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The consent message holds exactly two clickable spans, and each one must open
        // WebViewActivity.
        val links = (dialog.findViewById<TextView>(R.id.tv_message).text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, links.size)
        links.forEach {
            it.onClick(dialog.findViewById(R.id.tv_message))
            assertEquals(WebViewActivity::class.java.name, shadowOf(refused).nextStartedActivity.component!!.className)
        }
        // Refusing consent finishes MainActivity.
        dialog.findViewById<Button>(R.id.bt_negtive).performClick()
        assertTrue(refused.isFinishing)

        main()
        // Accepting closes the dialog and is remembered. After ShadowDialog.reset() clears the
        // record of dialogs, the next MainActivity shows none.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_positive).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.reset()
        main()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun startRefreshesOrDropsStoredUser() {
        val user = storedUser()
        // Renames the user on the server only, so the stored copy keeps the old name until
        // MainActivity's start-up refreshes it.
        RetrofitClient.getRetrofit().updateUserInfo(user.userId, user.token, PHONE, "", "", "新名", "", 1).blockingFirst()
        main()
        waitFor { DBManager.userDao.loadAll().single().nickName == "新名" }
        // Loading the data again forgets the user's token, so the server answers TOKEN_CODE.
        StubServer.forTests().load("{users:[{userId:7,phone:'$PHONE'}]}")
        main()
        waitFor { DBManager.currentUser == null }
    }

    @Test
    fun offersUpdateOnlyForNewerVersion() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The test expects versionCode 1 to start no screen, and versionCode 2 below to start
        // UpdateAppActivity.
        StubServer.forTests().load("{version:{versionCode:1,versionUrl:'',message:'',versionName:'1.0',versionQr:''}}")
        main()
        // The sleep gives the version request time to be answered. waitFor { true } then runs the
        // main looper once, so any answer is handled before checking that nothing started.
        Thread.sleep(300)
        waitFor { true }
        assertNull(app.nextStartedActivity)
        StubServer.forTests().load("{version:{versionCode:2,versionUrl:'',message:'新版',versionName:'2.0',versionQr:''}}")
        main()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below still
        // returns it.
        waitFor { app.peekNextStartedActivity() != null }
        assertEquals(UpdateAppActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun logOutDropsUserAndClosesScreens() {
        storedUser()
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("老张", setting.findViewById<TextView>(R.id.tv_name).text.toString())
        // Logging out is checked at once, without waitFor. The stored user is gone and the
        // settings screen finishing as soon as the click returns.
        setting.findViewById<Button>(R.id.bt_logout).performClick()
        assertNull(DBManager.currentUser)
        assertTrue(setting.isFinishing)
    }
}
