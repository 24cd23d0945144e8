/*
 * Lists the current user's addresses fetched from the server and lets the user create, edit or
 * delete them, or, when opened in selection mode, pick one and return it to the caller. The list
 * is reloaded in onResume, so it refreshes after returning from the create or edit screen.
 * Deletion asks for confirmation, calls the server, and only on statusCode 1 removes the row and
 * posts the deleted bean on EventBus.
 */
package com.meldarel.yidao.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.AddressAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.AddressBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpCreateAddress
import com.meldarel.yidao.util.show
import org.greenrobot.eventbus.EventBus

class AddressManagerActivity : BaseActivity() {

    lateinit var adapter : AddressAdapter
    var type = 0 //0为查看地址  1：表示选择地址模式

    override fun layoutResId(): Int = R.layout.activity_address_manager

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // Callers that pass no MSG1 extra get view mode (0).
        type = intent.getIntExtra(MSG1 , 0)
        ImmersionBar.with(this).statusBarView(R.id.statusBarView).init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "地址管理"
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = AddressAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<Button>(R.id.bt_create).setOnClickListener {
            jumpCreateAddress(this)
        }
        // The edit icon opens the editor prefilled with the bean; any other child view id falls
        // through to the delete confirmation.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as AddressBean
            when (view.id) {
                R.id.iv_edit -> jumpCreateAddress(this,bean)
            else -> {
                    // The lambdas capture the variable rather than its value, so they see the
                    // dialog assigned from showCutomDialog's return, and the safe call avoids a
                    // crash if it is still null.
                    var dialog  : Dialog? = null
                    dialog = showCutomDialog("是否删除该地址","删除","取消",{
                        dialog?.dismiss()
                        deleteAddress(bean)

                    },{
                        dialog?.dismiss()
                    })
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (type == 0) return@setOnItemClickListener
            val data = Intent()
            data.putExtra(MSG1 , adapter.data[position] as AddressBean)
            setResult(Activity.RESULT_OK , data)
            finish()
        }
    }

    /**
     * Does nothing when there is no current user; the server message is shown for any status, but
     * the row is removed only when statusCode is 1.
     */
    fun deleteAddress(bean: AddressBean) {
        val user = DBManager.getCurrentUser()
        if (user != null) {
            request(httpApi.addressDelete(user.userId , user.token , bean.addrId),object : HttpObserver<BaseBean<AddressBean>>(){
                override fun onSuccess(t: BaseBean<AddressBean>) {
                    t.msg.show()
                    if (t.statusCode ==1) {
                        adapter.remove(bean)
                        EventBus.getDefault().post(bean)
                    }
                }
            })
        }

    }

    /**
     * Loading here instead of once at creation also covers the first display, because onResume
     * follows onCreate.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun loadData() {
        val user = DBManager.getCurrentUser()
        if (user != null) {
            request(httpApi.selAddr(user.userId, user.token), object : HttpObserver<BaseBean<List<AddressBean>>>() {
                override fun onSuccess(t: BaseBean<List<AddressBean>>) {
                    if (t.statusCode == 1) {
                        // The whole list is replaced; on any other status the previous rows stay
                        // and the server message is shown.
                        adapter.replaceData(t.data)
                    } else {
                        t.msg.show()
                    }
                }
            })
        }
    }

}
