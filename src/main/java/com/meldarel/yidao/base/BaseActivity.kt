/*
 * Base for the app's screens: onCreate sets the subclass layout, builds the Retrofit API, lets the
 * subclass set itself up, then wires an optional MultiStateView with loading, empty and error
 * views. Calls made through request run on a new thread and deliver on the main thread. They
 * switch the state view by response status and are disposed at ON_DESTROY. Retry and empty clicks
 * show loading and call retry, which by default calls the overridable loadData.
 */
package com.meldarel.yidao.base

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpApi
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.http.RetrofitClient
import com.meldarel.yidao.widght.MultiStateView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseActivity : AppCompatActivity() {
    /**
     * The getter is renamed on the JVM so it does not clash with the explicit getInstance below;
     * the lazy block just returns this activity.
     */
    @get:JvmName("instanceProperty") val instance: BaseActivity by lazy { this }
    fun getInstance(): BaseActivity = instance
    var multiStateView: MultiStateView? = null
    @get:JvmName("httpApiProperty") lateinit var httpApi: HttpApi
    fun getHttpApi(): HttpApi = httpApi
    /**
     * Holds the runtime subclass's simple name, not BaseActivity.
     */
    var TAG = this.javaClass.simpleName

    abstract fun layoutResId(): Int

    abstract fun initViewAndData(savedInstanceState: Bundle?)

    open fun showLoading() {}

    open fun hideLoading() {}

    /**
     * Does nothing when the layout has no multi_state_view; otherwise both the retry button and
     * the empty area show the loading view and then call retry.
     */
    private fun initStateView() {
        multiStateView?.apply {
            this.setLoadingResource(R.layout.load_view)
            this.setEmptyResource(R.layout.empty_view)
            this.setErrorResource(R.layout.error_view)
            this.setOnclickView(R.id.retry, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    multiStateView!!.showLoading()
                    retry()
                }

            })
            this.setOnclickView(R.id.ll_empty, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    multiStateView!!.showLoading()
                    retry()
                }

            })
        }

    }

    /**
     * Inflated with no parent, so the root's layout params from the XML are not applied here.
     */
    open fun getTabView(title: String): View {
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.tab_auction_mall, null)
        view.findViewById<TextView>(R.id.tv_title).text = title
        return view
    }


    /**
     * t must be a BaseBean or the cast throws; a statusCode of 1 shows the content, any other
     * value shows the empty view, and without a state view nothing happens.
     */
    private fun <T> onChange(t: T) {
        if (multiStateView != null) {
            var bean = t as BaseBean<*>
            if (bean.statusCode == 1) {
                multiStateView!!.showContent()
            } else {
                multiStateView!!.showEmpty()
            }
        }
    }

    fun showCutomDialog(
        content: String,
        confirmStr: String,
        cancel: String,
        confirmOnClick: View.OnClickListener,
        cancelOnClick: View.OnClickListener
    ): Dialog {
        var view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null)
        var dialog = AlertDialog.Builder(this).setView(view).show()
        var tvContent = view.findViewById<TextView>(R.id.tv_content)
        tvContent.text = content
        var btCancel = view.findViewById<Button>(R.id.bt_cancel)
        var btConfirm = view.findViewById<Button>(R.id.bt_confirm)
        // The caller's listeners are set as given, so closing the dialog is up to them through the
        // returned Dialog.
        btCancel.setOnClickListener(cancelOnClick)
        btConfirm.setOnClickListener(confirmOnClick)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    open fun retry() {
        loadData()
    }

    open fun loadData() {

    }

    fun isLogin() = DBManager.getCurrentUser() != null


    /**
     * The map step runs on the main thread after observeOn, so onChange may touch views; passing
     * auth as true skips the state view update.
     */
    fun <T> request(
        observable: Observable<T>,
        httpObserver: HttpObserver<T>,
        auth: Boolean = false
    ) {
        observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                if (!auth) {
                    onChange(it)
                }
                it
            }.`as`(getDisposable<T>())
            .subscribe(httpObserver)
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        // Ignore the system font scale
        overrideConfiguration.fontScale = 1.0f
        return super.createConfigurationContext(overrideConfiguration)
    }

    protected fun <T> getDisposable(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                this,
                Lifecycle.Event.ON_DESTROY
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId())
        //初始化Retrofit请求API
        httpApi = RetrofitClient.getRetrofit()
        // initViewAndData runs before multiStateView is assigned, so a subclass must not rely on
        // it there.
        initViewAndData(savedInstanceState)
        multiStateView = findViewById<MultiStateView>(R.id.multi_state_view)
        initStateView()
    }
}
