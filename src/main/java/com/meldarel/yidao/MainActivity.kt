/*
 * Hosts the app's three-page main screen, where a radio group drives a pager over a fixed fragment
 * list and swaps the background for each page. On startup, initViewAndData registers for EventBus
 * events and wires the pager. It then starts the user-info refresh and the version check, and last
 * shows the privacy consent dialog unless consent was stored earlier. The user refresh writes the
 * server's user into the local database, or clears stored users on a token error, and runs again
 * on every payment-success event.
 */
package com.meldarel.yidao

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.base.BaseFragment
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.PaySuccessBean
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.VersionBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.fragment.HomeListFragment
import com.meldarel.yidao.fragment.MineFragment
import com.meldarel.yidao.fragment.NewsListFragment
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.http.TOKEN_CODE
import com.meldarel.yidao.util.AppInfoUtils
import com.meldarel.yidao.util.CONSENT_PROTOCOL
import com.meldarel.yidao.util.SpUtils
import com.meldarel.yidao.util.getVersionCode
import com.meldarel.yidao.util.jumpPrivateProtocol
import com.meldarel.yidao.util.jumpUserProtocol
import com.meldarel.yidao.widght.CommonDialog

import kotlinx.android.synthetic.main.activity_main.*

import listener.UpdateDownloadListener

import model.UiConfig
import model.UpdateConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import update.UpdateAppUtils

@SuppressLint("CheckResult")
class MainActivity : BaseActivity() {

    /**
     * Built lazily by initProtocolDialog and kept, so repeated calls reuse one dialog instead of
     * stacking new ones.
     */
    var protocolDialog: CommonDialog? = null
    /**
     * Loaded from preferences in initProtocol; the positive button writes the preference but does
     * not update this field.
     */
    var consent = false
    /**
     * Created once per activity; list order matches the pager positions used in the checked-change
     * listener, so adding or reordering fragments means updating those position numbers.
     */
    val fragmentList: List<BaseFragment> = listOf(HomeListFragment(), NewsListFragment(), MineFragment())

    override fun layoutResId() = R.layout.activity_main
    override fun initViewAndData(savedInstanceState: Bundle?) {
        // Registration lets onEvent receive posted PaySuccessBean events.
        EventBus.getDefault().register(this)
        Log.d(TAG, "MD5==" + AppInfoUtils.getSingInfo(applicationContext, packageName, "MD5"))
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .init()

        viewPage.adapter = MainAdapter(supportFragmentManager)
        // Checked before the listener is attached, so the listener does not run for this initial
        // check.
        rgMain.check(R.id.rb1)
        // Button ids map to pages as rb1 to 0, rb4 to 1, rb5 to 2; passing false switches pages
        // without the scroll animation, and the two non-home pages share one background.
        rgMain.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb1 -> {
                    llMain.setBackgroundResource(R.mipmap.ic_background)
                    viewPage.setCurrentItem(0, false)
                }
                R.id.rb4 -> {
                    llMain.setBackgroundResource(R.mipmap.bg_mine)
                    viewPage.setCurrentItem(1, false)
                }
                R.id.rb5 -> {
                    llMain.setBackgroundResource(R.mipmap.bg_mine)
                    viewPage.setCurrentItem(2, false)
                }
            }
        }
        // Both requests start here alongside the consent dialog; neither waits for the user's
        // choice.
        getUserInfo()
        getVersionInfo()

        initProtocol()
    }

    private fun initProtocol() {
        // The false default means a first launch, or cleared app data, shows the dialog.
        consent = SpUtils.getBoolean(CONSENT_PROTOCOL, false)
        if (!consent) {
            initProtocolDialog()
        }
    }

    private fun initProtocolDialog() {
        if (null == protocolDialog) {
            protocolDialog = CommonDialog(this)
            protocolDialog?.setTitle("个人信息保护指引")
            val message = "请充分阅读并理解后，点击下面按钮以接受我们的服务\n1.我们可能会申请存储权限，用于下载及缓存相关信息\n2.当您使用一些功能时，我们会在获得您的同意后，收集您的一些敏感信息，例如您在使用附近功能时我们会收集您的地理位置信息。除非按照相关法律法规要求必须收集，拒绝提供这些信息仅会使您无法使用相关特定功能，但不影响您正常使用艺品兑的其他功能\n3.亲爱的用户：\n请您在使用前仔细阅读并同意《用户协议》和《隐私政策》，如您同意，请点击“同意并使用”。"
            val indexMessage = "《隐私政策》"
            val userMessage = "《用户协议》"
            val style = SpannableStringBuilder(message)
            val myURLSpan = TextViewURLSpan()
            val urlSpan = UserURLSpan()
            // Span bounds come from indexOf on the message; if the user-agreement title starts at
            // index n, the span covers n to n+6, the six characters of the bracketed title, and
            // only its first occurrence is linked.
            style.setSpan(urlSpan, message.indexOf(userMessage), message.indexOf(userMessage) + userMessage.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(myURLSpan, message.indexOf(indexMessage), message.indexOf(indexMessage) + indexMessage.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            protocolDialog?.setMessage(style)
            protocolDialog?.setMessageLinkMovement(true)
            protocolDialog?.setPositive("同意并使用")
            protocolDialog?.setNegtive("不同意")
            // Not cancelable, so back presses and outside taps cannot dismiss it and the user must
            // pick a button.
            protocolDialog?.setCancelable(false)
        }
        // The listener is set on every call, outside the null check, so it is attached even when
        // the dialog is reused.
        protocolDialog?.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                protocolDialog?.dismiss()
                // Storing true makes initProtocol skip the dialog on later launches.
                SpUtils.putBoolean(CONSENT_PROTOCOL, true)
            }

            override fun onNegtiveClick() {
                protocolDialog?.dismiss()
                // Declining closes the activity without storing anything, so the dialog appears
                // again on the next launch.
                finish()
            }
        })
        // Avoids calling show on a dialog that is already visible.
        if (!protocolDialog?.isShowing!!) {
            protocolDialog?.show()
        }
    }

    /**
     * @description  版本更新
     */
    fun getVersionInfo() {

        request(httpApi.version(null, null, 1), object : HttpObserver<BaseBean<VersionBean>>() {
            override fun onSuccess(t: BaseBean<VersionBean>) {

                val bean = t.data
                if (null != bean) {
                    // An update is offered only when the server's versionCode is strictly greater
                    // than the installed one; equal or lower codes and null data do nothing.
                    if (bean.versionCode > this@MainActivity.getInstance().getVersionCode()) {

                        val uiConfig = UiConfig().apply {
                            uiType = "PLENTIFUL"//设置样式
                            cancelBtnText = "下次再说"
                            updateLogoImgRes = R.mipmap.ic_yipindui//顶部的Logo
                            updateBtnBgRes = R.drawable.bg_update_btn//btn的背景
                            titleTextColor = Color.BLACK
                            titleTextSize = 18.0f
                            contentTextColor = Color.parseColor("#88e16531")
                        }

                        val updateConfig = UpdateConfig().apply {
                            force = false//强制更新
                            needCheckMd5 = true//校验安装包签名与当前应用一致
                            isShowNotification = true//是否显示通知
                            notifyImgRes = R.mipmap.ic_yipindui//通知的Logo
                            apkSavePath = Environment.getExternalStorageDirectory().absolutePath + "/teprinciple" //保存下载 APK的路径
                            // The file name embeds the version, so versionCode 12 gives yidao12
                            // and each version downloads to its own name.
                            apkSaveName = "yidao${bean.versionCode}"
                        }

                        UpdateAppUtils
                                .getInstance()
                                .apkUrl(bean.versionUrl)
                                .updateTitle("版本更新")
                                .updateContent(bean.message)
                                .updateConfig(updateConfig)
                                .uiConfig(uiConfig)//自定义UI
                                .setUpdateDownloadListener(object : UpdateDownloadListener {
                                    // All four download callbacks are left empty.
                                    override fun onStart() {
                                    }

                                    override fun onDownload(progress: Int) {
                                    }

                                    override fun onFinish() {
                                    }

                                    override fun onError(e: Throwable) {
                                    }
                                }
                                ).update()
                    }
                }
            }

        })
    }

    /**
     * Runs on the main thread; each payment success fetches the logged-in user's data again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(paySuccessBean: PaySuccessBean) {
        getUserInfo()
    }

    /**
     * Styles and handles the user-agreement link; TextViewURLSpan below does the same for the
     * privacy-policy link.
     */
    private inner class UserURLSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // Accent colour plus underline mark the span as tappable text inside the dialog
            // message.
            ds.color = resources.getColor(R.color.colorAccent)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            jumpUserProtocol(getInstance())
        }
    }

    private inner class TextViewURLSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = resources.getColor(R.color.colorAccent)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            jumpPrivateProtocol(getInstance())

        }

    }

    /**
     *@Description:   获取用户信息
     */
    fun getUserInfo() {
        // With no stored current user, nothing is requested.
        DBManager.currentUser?.let {
            val observable =
                    httpApi.getUserInfo(it.userId, it.token)
                            .map { t ->
                                if (t.statusCode == 1) {
                                    val data = t.data
                                    DBManager.userId = data.userId
                                    // Existing rows are cleared first, so the freshly fetched user
                                    // replaces any older stored copy.
                                    DBManager.userDao.deleteAll()
                                    DBManager.userDao.insert(data)
                                } else {
                                    // Only the token error code clears all stored users; any other
                                    // failure leaves local data as it was.
                                    if (t.code.equals(TOKEN_CODE)) {
                                        DBManager.deleteAllUser()
                                    }
                                }
                                // The response is passed on unchanged, so the observer's empty
                                // onSuccess is enough because the database work is already done
                                // here.
                                t
                            }
            request(observable, object : HttpObserver<BaseBean<UserBean>>() {
                override fun onSuccess(t: BaseBean<UserBean>) {}
            }, true)
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
     * resumed state.
     */
    inner class MainAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Returns the shared instances from fragmentList rather than creating new fragments.
         */
        override fun getItem(position: Int): Fragment = fragmentList[position]

        override fun getCount() = fragmentList.size
    }

}
