/*
 * Binds each auction-order row: the purchase-type label, cover image, title, artist and price,
 * then the status text, three action buttons and the optional hint and redemption blocks, chosen
 * by the order's state code. Taps on bt_1, bt_2 and bt_3 are registered as child clicks, so the
 * hosting screen gets them through the adapter's child-click listener and must map each button to
 * an action by the same state. Rows are recycled, so every bind first restores a fixed set of
 * defaults and then lets one state branch change them. Views a branch sets beyond those defaults,
 * such as bt_3's background and text colour, keep their last value until another branch sets them
 * again.
 */
package com.meldarel.yidao.adapter

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.bean.OrderBean

/**
 * Starts with no data (null) and inflates item_auction_order for every row.
 */
class AuctionOrderAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_auction_order, null) {

    init {
        // Only clicks on these ids are passed to the adapter's item-child-click listener, together
        // with the row position.
        addChildClickViewIds(R.id.bt_1, R.id.bt_2, R.id.bt_3);
    }

    /**
     * Runs on every bind, including rebinds of recycled rows, and looks up each view by id each
     * time.
     */
    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        val itemView = helper.itemView

        // Only type 1 gets the physical-purchase label; any other value gets the virtual one.
        if (item.type == 1) {
            itemView.findViewById<TextView>(R.id.tv_pay_type).text = "实物购买";

        } else {
            itemView.findViewById<TextView>(R.id.tv_pay_type).text = "虚拟购买";
        }
        // Glide.with(itemView) ties the image request to that view, so the load is handled by the
        // view the row is drawn in.
        Glide.with(itemView).load(item.auctionCover).into(itemView.findViewById<RoundedImageView>(R.id.iv_cover))
        itemView.findViewById<TextView>(R.id.tv_goods_name).text = "画名作品：${item.body}"
        itemView.findViewById<TextView>(R.id.tv_artist_name).text = "艺术家：${item.characterName}"
        // A null way counts as points, the same as "Integral". For price 50 both fields show
        // "50积分"; any other way shows "¥50" and "实付款:¥50".
        if (item.way == null || item.way == "Integral") {
            itemView.findViewById<TextView>(R.id.tv_price).text = "${item.price}积分"
            itemView.findViewById<TextView>(R.id.tv_real_price).text = "${item.price}积分"
        } else {
            itemView.findViewById<TextView>(R.id.tv_price).text = "¥${item.price}"
            itemView.findViewById<TextView>(R.id.tv_real_price).text = "实付款:¥${item.price}"


        }
        // This resets the row before the state switch: no status text, and INVISIBLE keeps each
        // button's space in the row, while the hint and redemption blocks are fully removed. Each
        // state branch then shows only what it needs.
        itemView.findViewById<TextView>(R.id.tv_state).text = ""
        itemView.findViewById<Button>(R.id.bt_1).visibility=View.INVISIBLE
        itemView.findViewById<Button>(R.id.bt_2).visibility=View.INVISIBLE
        itemView.findViewById<Button>(R.id.bt_3).visibility=View.INVISIBLE
        itemView.findViewById<LinearLayout>(R.id.ll_hint).visibility=View.GONE
        itemView.findViewById<LinearLayout>(R.id.ll_shuhui).visibility=View.GONE
        itemView.findViewById<LinearLayout>(R.id.ll_button).visibility=View.VISIBLE


        // States 0 and 2 share the awaiting-payment layout. State 6 and any unlisted value fall to
        // the empty else branch, so the row keeps only the reset defaults and shows no status.
        when (item.state) {
            0,
            2,
            -> {

                // This is the only branch that shows the hint block; every other state keeps it
                // gone from the reset.
                itemView.findViewById<TextView>(R.id.tv_state).text = "等待买家付款"
                itemView.findViewById<Button>(R.id.bt_1).visibility=itemView.visibility
                itemView.findViewById<Button>(R.id.bt_2).visibility=View.GONE
                itemView.findViewById<Button>(R.id.bt_3).visibility=View.VISIBLE
                itemView.findViewById<Button>(R.id.bt_1).text = "取消订单"
                itemView.findViewById<Button>(R.id.bt_2).text = "重置购买方式"
                itemView.findViewById<Button>(R.id.bt_3).text = "去付款"

                itemView.findViewById<LinearLayout>(R.id.ll_hint).visibility=View.VISIBLE
                // The payment background and colour mark bt_3 as the main action; states 5, 7, 8
                // and 9 reuse this style.
                itemView.findViewById<Button>(R.id.bt_3).setBackgroundResource(R.drawable.shape_go_payment_bg)
                itemView.findViewById<Button>(R.id.bt_3).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPayment))

            }
            // bt_1 keeps its reset INVISIBLE value, so it still holds its space and bt_2 and bt_3
            // keep their positions.
            1 -> {
                //等待发货
                itemView.findViewById<TextView>(R.id.tv_state).text = "待发货"
                itemView.findViewById<Button>(R.id.bt_2).visibility=View.VISIBLE
                itemView.findViewById<Button>(R.id.bt_3).visibility=View.VISIBLE
                itemView.findViewById<Button>(R.id.bt_2).text = "联系客服"
                itemView.findViewById<Button>(R.id.bt_3).text = "提醒发货"
                itemView.findViewById<Button>(R.id.bt_3).setBackgroundResource(R.drawable.shape_back_home)
                itemView.findViewById<Button>(R.id.bt_3).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorD1))


            }
            // Hiding the whole button bar leaves a cancelled order with only its status text.
            3 -> {
                itemView.findViewById<TextView>(R.id.tv_state).text = "订单已取消"
                itemView.findViewById<LinearLayout>(R.id.ll_button).visibility=View.GONE
            }
            // Only bt_3 is made visible here; bt_1 and bt_2 keep their reset visibility.
            4 -> {
                //等待收货
                itemView.findViewById<TextView>(R.id.tv_state).text = "待收货"
                itemView.findViewById<Button>(R.id.bt_3).visibility=View.VISIBLE
                itemView.findViewById<Button>(R.id.bt_2).text = "查看物流"
                itemView.findViewById<Button>(R.id.bt_3).text = "确认收货"
                itemView.findViewById<Button>(R.id.bt_3).setBackgroundResource(R.drawable.shape_back_home)
                itemView.findViewById<Button>(R.id.bt_3).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorD1))
            }
            5 -> {
                itemView.findViewById<TextView>(R.id.tv_state).text = "交易成功"
                itemView.findViewById<Button>(R.id.bt_3).visibility=View.VISIBLE
                itemView.findViewById<Button>(R.id.bt_2).text = "查看物流"
                itemView.findViewById<Button>(R.id.bt_3).text = "去赎回"
                itemView.findViewById<Button>(R.id.bt_3).setBackgroundResource(R.drawable.shape_go_payment_bg)
                itemView.findViewById<Button>(R.id.bt_3).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPayment))


            }
            7 -> {

                itemView.findViewById<TextView>(R.id.tv_state).text = "赎回申请中"
                itemView.findViewById<Button>(R.id.bt_3).visibility=View.VISIBLE
                itemView.findViewById<Button>(R.id.bt_2).text = "查看物流"
                itemView.findViewById<Button>(R.id.bt_3).text = "查看进度"
                itemView.findViewById<Button>(R.id.bt_3).setBackgroundResource(R.drawable.shape_go_payment_bg)
                itemView.findViewById<Button>(R.id.bt_3).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPayment))

            }
            // The redemption block replaces the button bar, so the button settings below change
            // views inside a hidden container.
            8 -> {
                itemView.findViewById<LinearLayout>(R.id.ll_button).visibility=View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_shuhui).visibility=View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_state).text = "赎回申请中"
                itemView.findViewById<Button>(R.id.bt_3).visibility=View.VISIBLE
                itemView.findViewById<Button>(R.id.bt_2).text = "查看物流"
                itemView.findViewById<Button>(R.id.bt_3).text = "查看进度"
                // Each redemption field is written only when its value is non-null; a null leaves
                // whatever text the recycled view last held.
                item.backendLoad?.let {
                    itemView.findViewById<TextView>(R.id.tv_shuhui_shouxufei).text = "手续费:¥$it"
                }
                item.redemptionAmount?.let {
                    itemView.findViewById<TextView>(R.id.tv_shuhui_price).text = "预赎回金额:¥$it"
                }
                itemView.findViewById<Button>(R.id.bt_3).setBackgroundResource(R.drawable.shape_go_payment_bg)
                itemView.findViewById<Button>(R.id.bt_3).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPayment))
            }
            // Unlike state 8, the button bar stays visible and the redemption block is shown as
            // well.
            9 -> {
                itemView.findViewById<LinearLayout>(R.id.ll_shuhui).visibility=View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_state).text = "赎回失败，请联系客服"
                itemView.findViewById<Button>(R.id.bt_3).visibility=View.VISIBLE
                itemView.findViewById<Button>(R.id.bt_2).text = "查看物流"
                itemView.findViewById<Button>(R.id.bt_3).text = "联系客服"
                item.backendLoad?.let {
                    itemView.findViewById<TextView>(R.id.tv_shuhui_shouxufei).text = "手续费:¥$it"
                }
                item.redemptionAmount?.let {
                    itemView.findViewById<TextView>(R.id.tv_shuhui_price).text = "预赎回金额:¥$it"
                }
                itemView.findViewById<Button>(R.id.bt_3).setBackgroundResource(R.drawable.shape_go_payment_bg)
                itemView.findViewById<Button>(R.id.bt_3).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPayment))
            }



            else -> {

            }
        }


    }


}
