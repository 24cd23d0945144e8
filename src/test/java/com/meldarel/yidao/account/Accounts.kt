package com.meldarel.yidao.account

import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.util.LOGIN
import stubserver.StubServer

const val PHONE = "13900000007"

/** Loads [data] into the server, logs PHONE in there and stores the user as AuthCodeActivity does. */
fun storedUser(data: String = "{users:[{userId:7,phone:'$PHONE',nickName:'老张',integral:'500'}]}"): UserBean {
    val server = StubServer.forTests()
    server.load(data)
    val api = RetrofitClient.getRetrofit()
    api.code(LOGIN, PHONE, PHONE).blockingFirst()
    val user = api.login(PHONE, server.codeFor(PHONE)).blockingFirst().data
    DBManager.deleteAllUser()
    DBManager.userDao.insert(user)
    DBManager.userId = user.userId
    return user
}
