package com.meldarel.yidao

import android.os.Looper
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.util.LOGIN
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Runs the main looper until [done] holds: answers of the replacement server arrive on a worker
 * thread and are handed to the main thread.
 */
fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out waiting", System.currentTimeMillis() < end)
        Thread.sleep(10)
    }
}

/** Logs [phone] in at the replacement server and stores the user as AuthCodeActivity does. */
fun logIn(phone: String): UserBean {
    val api = RetrofitClient.getRetrofit()
    api.code(LOGIN, phone, phone).blockingFirst()
    val user = api.login(phone, StubServer.forTests().codeFor(phone)).blockingFirst().data
    DBManager.deleteAllUser()
    DBManager.userDao.insert(user)
    DBManager.userId = user.userId
    return user
}
