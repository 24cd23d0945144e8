/*
 * Shows a paged list of orders for the current user and a status filter, with pull-to-refresh and
 * load more. The filter is read from the fragment arguments in initViewAndData. A refresh goes
 * through loadData, which resets page to 1, while load more increments page first, and both end in
 * loadOrder. The page field is shared with the request callback, which uses it to decide whether
 * to finish a refresh or a load more, and whether to replace or append rows.
 */
package com.meldarel.yidao.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.OrderAdapter
import com.meldarel.yidao.base.BaseLazyFragment
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.fragment_order.*

class OrderFragment : BaseLazyFragment() {

    var state: Int? = null
    var type = 0
    var page = 1
    lateinit var adapter: OrderAdapter
    companion object {
        /**
         * The value is stored under MSG1, and initViewAndData reads it back into state, which is
         * the filter sent with every request.
         */
        fun getInstance(type: Int): OrderFragment {
            val fragment = OrderFragment()
            val args = Bundle()
            args.putInt(MSG1, type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_order

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        // With no arguments, state stays null and null is passed to selOrder as the filter.
        arguments?.let {
            state = it.getInt(MSG1)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = OrderAdapter()
        recyclerView.adapter = adapter
        smartRefreshLayout.setOnRefreshListener {
            loadData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            page++
            loadOrder()
        }
        // Load more starts switched off and is turned on only after a response carrying at least
        // 10 orders.
        smartRefreshLayout.setEnableLoadMore(false)
    }

    override fun loadData() {
        page = 1
        loadOrder()
    }

    fun loadOrder() {
        // A request is sent only while DBManager.currentUser is non-null, and its userId and token
        // go along with state and page.
        DBManager.currentUser?.let {
            request(getHttpApi().selOrder(it.userId, it.token, state,page),object :HttpObserver<BaseBean<List<OrderBean>>>(){
                override fun onSuccess(t: BaseBean<List<OrderBean>>) {
                    if (page==1)smartRefreshLayout.finishRefresh() else smartRefreshLayout.finishLoadMore()
                    if (t.statusCode==1){
                        // A full page of 10 orders means more may follow, so load more is offered
                        if ((t.data?.size?:0)>=10)smartRefreshLayout.setEnableLoadMore(true) else smartRefreshLayout.setEnableLoadMore(false)
                        // The first page replaces the list and later pages are added to it
                        t.data?.let {
                            if (page==1) adapter.replaceData(it) else adapter.addData(it)
                        }
                    } else {
                        // Any statusCode other than 1 empties the whole list and switches off load
                        // more, even when page is above 1.
                        show(t.msg)
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                        smartRefreshLayout.setEnableLoadMore(false)
                    }
                }

                override fun onError(e: Throwable) {
                    // A failed load more rolls the page back, so the next one asks for it again
                    if (page==1)smartRefreshLayout.finishRefresh() else { page--; smartRefreshLayout.finishLoadMore() }
                    super.onError(e)
                }
            })
        }
    }
}
