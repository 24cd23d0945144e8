/*
 * Application object that publishes itself through static fields and tracks every created activity
 * so that all of them can be closed at once. It also builds a storage client whose credentials
 * come from a token path on the app's server. Construction registers global defaults for
 * pull-to-refresh layouts. onCreate then sets the static references, creates the client and starts
 * activity tracking, so these are usable only after onCreate.
 */
package com.meldarel.yidao.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.meldarel.yidao.R
import com.meldarel.yidao.news.OSSAuthProvider
import com.meldarel.yidao.util.BASE_URL

class MyApp : Application() {

    /**
     * Assigned in initOss during onCreate, so getOss throws if called before that.
     */
    lateinit var mOss: OSS

    /**
     * Holds activities in creation order. Each one is added when created and removed when
     * destroyed.
     */
    private val activityStack: ArrayList<Activity> = ArrayList()

    /**
     * A JVM system property can override the endpoint, and otherwise the built-in default is used.
     */
    val ENDPOINT: String = System.getProperty("yidao.oss.endpoint", "https://oss-cn-beijing.aliyuncs.com")
    // STS临时凭证获取地址
    val STS_URL = BASE_URL + "oss/STSToken"

    companion object {
        /**
         * Both references are assigned in onCreate and are read-only from outside. Reading either
         * one earlier throws for an uninitialized lateinit.
         */
        @JvmStatic
        lateinit var context: Context
        private set

        @JvmStatic
        lateinit var instance: MyApp
        private set
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        instance = this

        initOss()
        // Activities are created only after Application.onCreate returns, so registering here
        // still catches the first one.
        initLifecycle()
    }

    private fun initLifecycle() {
        registerActivityLifecycleCallbacks(object: ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityDestroyed(activity: Activity) {
                // Keeps the list limited to activities that have not been destroyed.
                activityStack.remove(activity)
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
                activityStack.add(activity)
            }

            override fun onActivityResumed(activity: Activity) {

            }

        })
    }
    fun finishAllActivity() {
        val activityCount = activityStack.size
        // The size is read once and each entry is finished. finish only requests closing, so the
        // destroy callbacks arrive later, and their removals find the already cleared list.
        for (i in 0 until activityCount) {
            if (activityStack[i] != null) {
                activityStack[i].finish()
            }
        }
        activityStack.clear()
    }

    fun getOss(): OSS {
        return mOss
    }
    private fun initOss() {

        val endpoint = ENDPOINT
        val stsServer = STS_URL

        // 开启OSS SDK日志
        OSSLog.enableLog()

        val credentialProvider = OSSAuthProvider(stsServer)

        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时，15秒。
        conf.socketTimeout = 15 * 1000 // socket超时，15秒。
        conf.maxConcurrentRequest = 5 // 最大并发请求数，5个。
        conf.maxErrorRetry = 2 // 失败后最大重试次数，2次。


        mOss = OSSClient(this, endpoint, credentialProvider)

    }

    init {
        // Runs when the Application object is constructed, before onCreate and before any layout
        // is inflated, so each SmartRefreshLayout created later picks up these defaults.
        SmartRefreshLayout.setDefaultRefreshInitializer { context: Context?, layout: RefreshLayout ->
            //设置全局属性
            layout.setReboundDuration(1000) // 弹性延迟时间
            layout.setFooterHeight(200f) //设置刷新高度
            // With false, the content stays touchable while more items are loading.
            layout.setDisableContentWhenLoading(false)

            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white) //设置全局主题

        }
        //全局设置默认刷新头部风格
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout? ->
            val materialHeader = MaterialHeader(context)
            materialHeader.setColorSchemeResources(
                R.color.black,
                R.color.colorAccent,
                R.color.colorPrimary
            )
            materialHeader
        }

        //全局设置默认加载底部风格
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context?, layout: RefreshLayout? ->
            ClassicsFooter(context)
        }
    }
}
