/*
 * Base for screens that inflate a layout chosen by the subclass. Once the view exists, it prepares
 * an HTTP client and an optional loading, empty and error state view, and only then hands control
 * to initViewAndData. Requests go through request(), which moves the result to the main thread and
 * switches the state view by the response's status code. Taps on the retry or empty layouts call
 * loadData again.
 */
package com.meldarel.yidao.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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

abstract class BaseFragment : Fragment() {
    var rootView: View? = null
    /**
     * Set in onViewCreated, so reading it from onCreateView or earlier throws. The JVM name keeps
     * the generated getter from clashing with the explicit getHttpApi below.
     */
    @get:JvmName("httpApiProperty") lateinit var httpApi: HttpApi
    fun getHttpApi(): HttpApi = httpApi
    /**
     * Null when the inflated layout has no view with id multi_state_view, and every state change
     * below is then skipped.
     */
    var multiStateView: MultiStateView? = null
    var TAG: String = "BaseFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutResId(), container, false)
        Log.d(TAG, "onCreateView")
        return  rootView
    }
    abstract fun initViewAndData(view: View, savedInstanceState: Bundle?)
    abstract fun layoutResId(): Int
    abstract fun loadData()
    /**
     * 判断是否登陆
     */
    fun isLogin(): Boolean {
        val user = DBManager.getCurrentUser()
        return user != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Assigned before initViewAndData so that subclasses can start requests from there.
        httpApi = RetrofitClient.getRetrofit();
        multiStateView = view.findViewById(R.id.multi_state_view)
        multiStateView?.let { stateView ->
            stateView.setLoadingResource(R.layout.load_view)
            stateView.setEmptyResource(R.layout.empty_view)
            stateView.setErrorResource(R.layout.error_view)
            // Taps on the error layout's retry view and on the empty layout both switch back to
            // the loading view and call loadData again.
            stateView.setOnclickView(R.id.retry,
                View.OnClickListener {
                    stateView.showLoading()
                    loadData()//接口请求失败重新进行数据请求
                })
            stateView.setOnclickView(R.id.ll_empty, View.OnClickListener {
                stateView.showLoading()
                loadData()//没有数据重新进行数据请求
            }).build()

        }
        // Runs last, after httpApi and the state view are ready.
        initViewAndData(view, savedInstanceState);
    }

    override fun onStop() {
        Log.d(TAG, "onStop")

        super.onStop()
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")

        super.onDestroy()
    }

    override fun onResume() {
        Log.d(TAG, "onResume")
        super.onResume()
    }

    override fun onDestroyView() {
        Log.d(TAG, "onDestroyView")
        super.onDestroyView()
    }

    /**
     * Work runs off the main thread, while results arrive on the main thread so onChange can touch
     * views. The subscription is disposed when the fragment's view is destroyed.
     */
    fun  <T> request(observable: Observable<T>, httpObserver: HttpObserver<T>){
        observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // map sits after observeOn, so onChange touches the state view on the main thread,
                // and the item then goes on to httpObserver unchanged.
                onChange(it)
                it
            }
            .`as`(this.getDisposable())
            .subscribe(httpObserver)
    }

    private fun<T> onChange(t: T) {
        if (multiStateView!=null) {
            // The cast happens only when a state view exists, and then any response type that is
            // not a BaseBean throws here. A statusCode of 1 shows the content, and any other
            // value, such as 0, shows the empty layout.
            val baseBean = t as BaseBean<*>
            if(baseBean.statusCode == 1){
                multiStateView!!.showContent()
            }else{
                multiStateView!!.showEmpty()
            }
        }
    }

    /**
     * Shows the error layout only when a state view exists. request does not call this itself.
     */
    fun onError(t: Throwable) {
        if (multiStateView!=null){
            multiStateView?.showError()
        }
    }
    /**
     * viewLifecycleOwner exists only while the fragment has a view, so request must be called
     * between onCreateView and onDestroyView or it throws.
     */
    protected fun <T> getDisposable(): AutoDisposeConverter<T?> {
        // Tied to ON_DESTROY of the view, not of the fragment: a pager drops the view of a page
        // it moved away from and keeps the fragment, and an answer must not reach the gone view.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY))
    }
}
