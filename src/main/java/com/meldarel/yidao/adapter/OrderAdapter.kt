/*
 * Binds orders into list rows. The state code picks a status label and the two button captions.
 * The cover, name and price fill the rest of the row, with the price shown behind a smaller
 * currency sign.
 */
package com.meldarel.yidao.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.OrderBean
import kotlinx.android.synthetic.main.item_order.view.*

class OrderAdapter(layoutId: Int = R.layout.item_order) : BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutId, null) {
    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        helper.itemView.apply {
            var state = ""
            // State codes other than 0, 1, 4 and 5 leave the label empty. The buttons start from
            // the layout's labels, so a recycled holder keeps none from an earlier row.
            bt_1.text = "查看详情"
            bt_2.text = "联系客服"
            when(item.state){
                0 -> state = "待付款"
                1 -> state = "待发货"
                4 -> {
                    state = "待收货"
                    bt_1.text = "查看物流"
                    bt_2.text = "确认收货"
                }
                5 -> {
                    state = "交易成功"
                    bt_1.text = "删除订单"
                    bt_2.text = "评价"
                }
            }
            tv_state.text = state
            Glide.with(this).load(item.auctionCover).into(image)
            tv_name.text = item.body
            // The sign is appended with a span at 0.6 of the text size, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the price appended next out of that span, so only the
            // sign is shrunk.
            val builder = SpannableStringBuilder()
            builder.append("¥",RelativeSizeSpan(0.6f),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(item.price)
            tv_price.text = builder
            tv_price_desc.text = "总价${item.price}元，实付${item.price}元"
        }
    }
}
