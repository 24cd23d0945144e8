package com.meldarel.yidao.util

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's own package is always installed, so NameNotFoundException is not expected here.
 */
fun Context.getVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode

/**
 * versionName may be null in the package info, and "" is returned then.
 */
fun getVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

/**
 * Formats as yyyy-MM-dd, e.g. "1990-05-01".
 */
fun getDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)

/**
 * The bundle key under which a fragment's argument is passed.
 */
fun getMSG1(): String = MSG1

/**
 * A valid nickname has 2 to 20 characters, each a Chinese character, a letter, a digit or "_".
 */
fun checkAccountMark(s: String): Boolean = Regex("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}$").matches(s)

/**
 * Masks the middle 4 digits of an 11-digit phone number: "13812345678" gives "138****5678".
 * Other text is returned unchanged.
 */
fun String.settingphone(): String = replace(Regex("^(\\d{3})\\d{4}(\\d{4})$"), "$1****$2")

/**
 * Lets any CharSequence call the isPhone(CharSequence) helper as a member.
 */
fun CharSequence.isPhone(): Boolean = isPhone(this)
