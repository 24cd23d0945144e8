/*
 * Binds saved addresses into rows that show the name, a formatted phone number, a default marker
 * and the joined address. The edit and delete icons are registered as child click targets, so the
 * host screen gets their taps through the adapter's child click listener.
 */
package com.meldarel.yidao.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.AddressBean
import com.meldarel.yidao.util.settingphone
import kotlinx.android.synthetic.main.item_address.view.*

class AddressAdapter : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_address) {
    init {
        addChildClickViewIds(R.id.iv_edit, R.id.iv_delete)
    }

    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.itemView.apply {
            tv_name.text = item.name
            tv_phone.text = item.phone.settingphone()
            if (item.isDefault == 1) {
                tv_moren.visibility = visibility
            } else {
                tv_moren.visibility = View.GONE
            }
            // The four parts are joined with no separator, in province, city, district, street
            // order.
            tv_address.text = item.province + item.city + item.district + item.street

        }
    }

}
