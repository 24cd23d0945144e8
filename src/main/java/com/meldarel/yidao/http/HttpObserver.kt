package com.meldarel.yidao.http

import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.util.show
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives one answer of an HttpApi call. With showLoading the activity's loading view is shown
 * when the call starts; the caller hides it, and a failed call hides it here. A failed call shows
 * msg, or the error's own message when msg is null. It observes T? so that it also fits the
 * nullable converter of BaseFragment.getDisposable; answers are never null.
 */
abstract class HttpObserver<T> @JvmOverloads constructor(
    private val activity: BaseActivity? = null,
    private val msg: String? = null,
    private val showLoading: Boolean = false
) : Observer<T?> {

    abstract fun onSuccess(t: T)

    override fun onSubscribe(d: Disposable) {
        if (showLoading) activity?.showLoading()
    }

    /**
     * RxJava never delivers a null item, so each answer arrives here as a non-null T.
     */
    override fun onNext(t: T & Any) = onSuccess(t)

    override fun onError(e: Throwable) {
        if (showLoading) activity?.hideLoading()
        // msg wins over the error's own text; the fixed fallback covers errors that carry no
        // message.
        show(msg ?: e.message ?: "网络异常")
    }

    override fun onComplete() {}
}
