package com.meldarel.yidao.account

import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.logIn
import stubserver.StubServer

const val PHONE = "13900000007"

/** Loads [data] into the server, logs PHONE in there and stores the user as AuthCodeActivity does. */
fun storedUser(data: String = "{users:[{userId:7,phone:'$PHONE',nickName:'老张',integral:'500'}]}"): UserBean {
    // This replaces all server data, so earlier users and codes are gone.
    StubServer.forTests().load(data)
    return logIn(PHONE)
}
