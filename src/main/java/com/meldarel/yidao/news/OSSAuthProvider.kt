package com.meldarel.yidao.news

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import org.json.JSONObject
import java.net.URL

/**
 * Temporary OSS credentials from the app server's STS address, which answers with AccessKeyId,
 * AccessKeySecret, SecurityToken and Expiration (GMT, e.g. 2030-01-01T00:00:00Z). The SDK asks
 * again once they expire.
 */
class OSSAuthProvider(private val stsUrl: String) : OSSFederationCredentialProvider() {

    override fun getFederationToken(): OSSFederationToken {
        try {
            // This is a blocking network read, so it must not run on the main thread.
            val json = JSONObject(URL(stsUrl).readText())
            return OSSFederationToken(
                json.getString("AccessKeyId"), json.getString("AccessKeySecret"),
                json.getString("SecurityToken"), json.getString("Expiration")
            )
        } catch (e: Exception) {
            // Every failure, whether from the read, bad JSON or a missing key, is rethrown as
            // ClientException with the cause kept.
            throw ClientException("获取STS凭证失败", e)
        }
    }
}
