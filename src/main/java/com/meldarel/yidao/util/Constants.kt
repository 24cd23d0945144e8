/*
 * Holds app-wide string constants and URL settings, plus a phone check that compiles the mutable
 * regExpPhone pattern on every call and needs a full match.
 */
package com.meldarel.yidao.util

import android.text.TextUtils
import java.util.regex.Pattern

//微信appid
val WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER"
/**
 * 地址
 */
val BASE_URL: String = System.getProperty("yidao.base.url", "http://203.0.113.10:8080/")

val MSG1: String = "msg1"
val MSG2: String = "msg2"
val MSG3: String = "msg3"

val NAME: String = "name"
val TITLE: String = "title"
val CARD_ID: String = "id"
val BANK_CARD: String = "bank_card"
val BANK_NAME: String = "bank_name"
val KUAI_DI_NAME: String = "快递公司"
val KUAI_DI_ID: String = "快递订单"

val TYPE: String = "type"
var ORDER: String = "order"

//分享资讯内容
var SHARE_NEWS_URL = "http://www.sample-shop.example/news/share"
var SHARE_AUCTION_URL = "http://www.sample-shop.example/auction/share"

//正则-手机号
var regExpPhone = "^1\\d{10}$"

val CONSENT_PROTOCOL = "consentProtocol"

val REGISTER = "register"
val LOGIN = "login"
val REBINDING = "rebinding"
val FORGET = "forget"
/**
 * 验证手机号
 */
fun isPhone(phone: CharSequence?): Boolean {
    // Null and empty input both return false here, so the matcher never receives null.
    if (TextUtils.isEmpty(phone)) {
        return false
    } else {
        val p = Pattern.compile(regExpPhone)
        val m = p.matcher(phone)
        // The whole input must match: "1" plus ten digits passes, while twelve digits or a leading
        // plus sign fails.
        return m.matches()
    }
}
