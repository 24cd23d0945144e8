package com.meldarel.yidao.base

/**
 * For fragments in a pager that resumes only the current page: loadData() runs on the first
 * onResume after the view is created, i.e. when the page is first shown, not when it is built.
 */
abstract class BaseLazyFragment : BaseFragment() {
    private var loaded = false

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset with the view, so a recreated view loads its data again on its next onResume.
        loaded = false
    }
}
