/*
 * Shows the signed-in user's auction orders as a paged list, filtered by the state passed to
 * getInstance, with pull-to-refresh, load-more and actions on each order. Refresh, payment events
 * and activity results all reset page to 1 through loadData, while load-more advances it.
 * loadOrder then fetches that page and either replaces or extends the adapter's rows. The receipt
 * and cancel actions call the server and drop the row once it reports success.
 */
package com.meldarel.yidao.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.AuctionOrderAdapter
import com.meldarel.yidao.base.BaseLazyFragment
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.PaySuccessBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.getMSG1
import com.meldarel.yidao.util.jumpCashierDesk
import com.meldarel.yidao.util.jumpRedeem
import com.meldarel.yidao.util.jumpRedeemProcess
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.fragment_auction_order.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拍卖订单
 */
class AuctionOrderFragment : BaseLazyFragment() {
    override fun layoutResId(): Int = R.layout.fragment_auction_order
    /**
     * Order state filter sent to selOrder. It is read from the int that getInstance stored, and
     * stays null if the fragment has no arguments.
     */
    var state: Int? = null
    var type = 0
    lateinit var adapter: AuctionOrderAdapter
    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        // This registration is paired with the unregister in onDestroyView, so PaySuccessBean
        // events reach this fragment only while its view exists.
        EventBus.getDefault().register(this)
        arguments?.let {
            state = it.getInt(getMSG1())
        }
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = AuctionOrderAdapter()
        requireView().recyclerView.adapter = adapter
        requireView().smartRefreshLayout.setOnRefreshListener {
            loadData()
        }
        requireView().smartRefreshLayout.setOnLoadMoreListener {
            // The page number is raised before the request, so loadOrder fetches the next page;
            // onError rolls it back when that request fails.
            page++
            loadOrder()
        }
        // Load-more stays off until a response brings a full page of ten items.
        requireView().smartRefreshLayout.setEnableLoadMore(false)
        // Both buttons act on the tapped row's order. bt_3 picks its action from the order state:
        // 0 pays at the cashier desk, 4 confirms receipt, and 5 and 7 open the redeem screens. Any
        // other state does nothing.
        adapter.setOnItemChildClickListener { _, view, position ->
            val orderBean = adapter.data[position]
            when (view.id) {
                R.id.bt_3 -> {//操作
                    when (orderBean.state) {
                        0 -> {
                            jumpCashierDesk(context, 1, orderBean = orderBean)
                        }
                        4 -> {
                            receipt(orderBean)
                        }
                        7 -> {
                            jumpRedeemProcess(activity, orderBean)
                        }
                        5 -> {
                            jumpRedeem(activity, orderBean)
                        }
                    }
                }
                R.id.bt_1 -> {//取消订单
                    // Cancelling is offered only for state 0, and only after the user confirms in
                    // the dialog.
                    if (orderBean.state==0) {
                        AlertDialog.Builder(context)
                                .setMessage("是否取消订单")
                                .setPositiveButton("确定") { dialog, _ ->
                                    cancelOrder(orderBean)
                                    dialog.dismiss()
                                }
                                .setNegativeButton("取消") { dialog, _ ->
                                    dialog.dismiss()
                                }.create().show()
                    }
                }
            }
        }
    }

    /**
     * 收货
     */
    private fun receipt(orderBean: OrderBean) {
        // Without a signed-in user no request is made. The server message is shown whatever the
        // status, and the row is removed locally only on status 1, without refetching the list.
        DBManager.getCurrentUser()?.let {
            request(getHttpApi().receipt(it.userId, it.token, orderBean.orderId), object : HttpObserver<BaseBean<List<OrderBean>>>() {
                override fun onSuccess(t: BaseBean<List<OrderBean>>) {
                    show(t.msg)
                    if (t.statusCode == 1) {
                        adapter.remove(orderBean)
                    }
                }
            })
        }
    }

    /**
     * 取消订单
     */
    private fun cancelOrder(orderBean: OrderBean) {
        // Same flow as receipt: the message is always shown, and the row is removed only when
        // statusCode is 1.
        DBManager.getCurrentUser()?.let {
            request(getHttpApi().cancellationOrder(it.userId, it.token, orderBean.orderId), object : HttpObserver<BaseBean<List<OrderBean>>>() {
                override fun onSuccess(t: BaseBean<List<OrderBean>>) {
                    show(t.msg)
                    if (t.statusCode == 1) {
                        adapter.remove(orderBean)
                    }
                }
            })
        }
    }

    /**
     * Delivered on the main thread, so the reload can touch views. Any payment success restarts
     * the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(paySuccessBean: PaySuccessBean) {
        loadData()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun loadData() {
        page = 1
        loadOrder()
    }

    /**
     * Every returning activity result reloads from page 1, whatever its request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loadData()
    }

    companion object {
        /**
         * The type given here is stored under the getMSG1() key and read back into state, not into
         * the type field.
         */
        fun getInstance(type: Int): AuctionOrderFragment {
            val fragment = AuctionOrderFragment()
            val bundle = Bundle()
            bundle.putInt(getMSG1(), type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Current page index, starting at 1. loadData resets it, and load-more raises it before each
     * request.
     */
    var page = 1
    fun loadOrder() {
        DBManager.getCurrentUser()?.let {
            request(getHttpApi().selOrder(it.userId, it.token, state, page), object : HttpObserver<BaseBean<List<OrderBean>>>() {
                override fun onSuccess(t: BaseBean<List<OrderBean>>) {
                    // Whichever indicator started this request is stopped before the status is
                    // examined, so a failing status still ends the spinner.
                    if (page == 1)
                        requireView().smartRefreshLayout.finishRefresh()
                    else
                        requireView().smartRefreshLayout.finishLoadMore()
                    if (t.statusCode == 1) {
                        // A full page of 10 items means more may follow; a shorter one turns
                        // load-more off.
                        if (t.data != null && t.data.size >= 10) {
                            requireView().smartRefreshLayout.setEnableLoadMore(true)
                        }else{
                            requireView().smartRefreshLayout.setEnableLoadMore(false)
                        }
                        // The first page replaces the list and later pages are added to it; null
                        // data leaves it unchanged.
                        t.data?.let { if (page == 1) adapter.replaceData(it) else adapter.addData(it) }
                    } else {
                        // A non-1 status on the first page empties the list, while on a later page
                        // the rows already shown stay.
                        if (page == 1) {
                            adapter.data.clear()
                            adapter.notifyDataSetChanged()
                        }
                        requireView().smartRefreshLayout.setEnableLoadMore(false)
                    }
                }

                override fun onError(e: Throwable) {
                    // requireView throws once the view is gone, so stopping the indicators is
                    // guarded and may be skipped.
                    try {
                        if (page == 1)
                            requireView().smartRefreshLayout.finishRefresh()
                        else
                            requireView().smartRefreshLayout.finishLoadMore()
                    } catch (e: Exception) {
                    }
                    // Undoes the increment from load-more so a retry asks for the same page; for
                    // example, a failed page 3 leaves page at 2.
                    if (page != 1) page--
                    super.onError(e)
                }
            })
        }
    }
}
