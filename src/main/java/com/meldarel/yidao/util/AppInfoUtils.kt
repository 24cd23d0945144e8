package com.meldarel.yidao.util

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object AppInfoUtils {
    /**
     * Digest (type is a MessageDigest name such as "MD5" or "SHA1") of the first signing
     * certificate of packageName, as colon-separated upper-case hex; "" when it has none.
     */
    fun getSingInfo(context: Context, packageName: String, type: String): String {
        // getPackageInfo throws NameNotFoundException for a package that is not installed.
        val signatures = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        val cert = signatures?.firstOrNull() ?: return ""
        // Each byte becomes two hex digits, so an MD5 gives 16 colon-separated pairs.
        return MessageDigest.getInstance(type).digest(cert.toByteArray())
            .joinToString(":") { String.format("%02X", it) }
    }
}
