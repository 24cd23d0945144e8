/*
 * Searches the current user's orders by keyword and lists them page by page, ten to a page.
 * Pressing the keyboard's search action with non-empty text calls loadData, which resets page to
 * 1, while the load-more gesture increments page. Both paths end in loadOrder, which sends state,
 * page and keyword to selOrder. The response handler replaces the list on page 1 and appends on
 * later pages, and the size of each result decides whether load-more stays on. keyword, page and
 * adapter are the state these paths share.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.AuctionOrderAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.KeyboardHelper
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_order_search.*

class OrderSearchActivity : BaseActivity() {
    // Follows every edit through the TextWatcher, so a later load-more sends the text now in the
    // box even if it was never searched.
    var keyword = ""
    // Fixed at 6 and sent as the state filter. This is the same value that OrderActivity's first
    // tab passes to OrderFragment.
    var state = 6
    // 1-based page number. loadData resets it, load-more raises it, and a failed load-more lowers
    // it again.
    var page = 1
    lateinit var adapter:AuctionOrderAdapter
    override fun layoutResId(): Int  = R.layout.activity_order_search

    override fun initViewAndData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarView(R.id.top_view)
            .init()

        iv_back.setOnClickListener {
            finish()
        }
        bt_cancel.setOnClickListener {
            // Clearing the text empties keyword through the watcher, but it sends no request and
            // leaves the current results on screen.
            et_content.setText("")
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = AuctionOrderAdapter()
        recyclerView.adapter = adapter
        // Both refresh and load-more start off. Load-more is switched on only after a result
        // fills a page of 10 items.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener {
            page++
            loadOrder()
        }
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    keyword = s.toString()
                }
            }
        })

        et_content.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed by returning true. Other actions return
                // false, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_content.text.toString()
                    //隐藏键盘
                    KeyboardHelper.hindSoftInputMethod(this@OrderSearchActivity)
                    // An empty keyword only hides the keyboard, and no request is made.
                    if (!TextUtils.isEmpty(keyword)) {
                        loadData()
                    }
                    return true
                }
                return false
            }

        })
    }

    override fun loadData() {
        super.loadData()
        // Reset after super.loadData, so a new search always starts at the first page and replaces
        // the list.
        page = 1
        loadOrder()
    }

    fun loadOrder(){
        val user = DBManager.getCurrentUser()
        // Without a current user, nothing is sent.
        if(user!=null){
            request(
                httpApi.selOrder(
                    user.userId,
                    user.token,
                    state,
                    page,
                    keyword
                ),object : HttpObserver<BaseBean<List<OrderBean>>>() {
                    override fun onSuccess(t: BaseBean<List<OrderBean>>) {
                        // page decides which spinner to stop. Page 1 is a fresh search, and any
                        // higher page came from load-more.
                        if(page == 1){
                            smartRefreshLayout.finishRefresh()
                        }else{
                            smartRefreshLayout.finishLoadMore()
                        }
                        // statusCode 1 marks success. Any other code shows the server's msg and
                        // switches load-more off, leaving the list unchanged.
                        if(t.statusCode == 1){
                            // Fewer than 10 items (or null data) is the last page; a full page of
                            // 10 enables load-more.
                            if(t.data==null||t.data.size<10){
                                smartRefreshLayout.setEnableLoadMore(false)
                            }else{
                                smartRefreshLayout.setEnableLoadMore(true)
                            }
                            t.data?.let {
                                // The first page replaces the list and later pages are added to
                                // it. A null data leaves the old list as it is.
                                if (page == 1) adapter.replaceData(it) else adapter.addData(it)
                            }
                        }else{
                            t.msg.show()
                            smartRefreshLayout.setEnableLoadMore(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A failed load-more rolls the page back, so the next one asks for it again.
                        if(page == 1){
                            smartRefreshLayout.finishRefresh()
                        }else{
                            // Example: a failed request for page 3 sets page back to 2, so the
                            // next load-more asks for page 3 again.
                            page--
                            smartRefreshLayout.finishLoadMore()
                        }
                        // The base observer's error handling runs only after the spinner has been
                        // stopped.
                        super.onError(e)
                    }

                })
        }
    }
}
