/*
 * Adapter that inflates one row per OrderBean from a layout id, item_mine_order unless the caller
 * passes another layout.
 */
package com.meldarel.yidao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.OrderBean

class MineOrderAdapter(layoutId: Int = R.layout.item_mine_order) :
    BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: OrderBean) {

    }
}
