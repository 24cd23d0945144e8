package com.meldarel.yidao.news

import androidx.appcompat.app.AppCompatActivity
import com.meldarel.yidao.dialog.LoadingDialog
import com.meldarel.yidao.util.show

/**
 * Base of the news-writing screens (UpdateNewsActivity, YuLanActivity): the loading dialog and the
 * toasts that UpdateNewsPresenter drives; each screen implements uploadSuccess.
 */
abstract class NewsBaseActivity : AppCompatActivity(), UpdateNewsContract.IView {

    private var loadingDialog: LoadingDialog? = null

    open fun showLoading(msg: CharSequence) {
        // One dialog per screen, made on first use and then reused, so repeated calls never stack
        // dialogs.
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        dialog.setMessage(msg)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    // The presenter may call this from the upload callback's thread; Dialog.dismiss then posts itself
    // to the main thread.
    open fun hideLoading() {
        loadingDialog?.dismiss()
    }

    // Also called from the upload callback's thread, so the toast is shown on the main thread.
    fun showToast(msg: String?) {
        runOnUiThread { show(msg) }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so a still-showing dialog is not left attached to the
        // finished activity's window.
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
