/*
 * Shows the screen reached after a payment: a header with navigation buttons, an optional points
 * notice built from the order passed in the intent, four recommended-goods slots and category
 * shortcuts, placed above a two-column grid. initViewAndData builds the header, stores the slot
 * views in lateinit fields and only then calls loadData. The response fills liveBean, the grid and
 * the four slots. Taps on slots and grid items read liveBean or the item type to choose which
 * detail screen to open.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.makeramen.roundedimageview.RoundedImageView
import com.meldarel.yidao.R
import com.meldarel.yidao.adapter.CainiXihuanAdapter
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.Itemize
import com.meldarel.yidao.bean.LiveBean
import com.meldarel.yidao.bean.LoveBean
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.Recommend
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.DisplayUtils
import com.meldarel.yidao.util.GridItemDecoration
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.jumpArtistInfo
import com.meldarel.yidao.util.jumpAuctionOrder
import com.meldarel.yidao.util.jumpGoodsBuy
import com.meldarel.yidao.util.jumpMain
import com.meldarel.yidao.util.jumpYouhua
import com.meldarel.yidao.util.show

class PaySuccessActivity : BaseActivity() {

    /**
     * Created in initViewAndData and reused by loadData's callback, so loadData must not run
     * before initViewAndData assigns it.
     */
    lateinit var adapter: CainiXihuanAdapter

    override fun layoutResId(): Int {
        return R.layout.activity_pay_success
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // The order may be absent or null; in that case the points row stays visible and its text
        // is left as inflated.
        var orderBean = intent.getSerializableExtra(MSG1) as OrderBean?
        ImmersionBar.with(this)
            .statusBarView(R.id.statusBarView)
            .init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        var tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setText("支付成功")

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(
            GridItemDecoration(
                2,
                1,
                DisplayUtils.dip2px(this, 12f),
                true
            )
        )
        adapter = CainiXihuanAdapter()
        recyclerView.adapter = adapter
        // Inflated with no parent and then added as the adapter's header, so it scrolls together
        // with the grid.
        var headView = LayoutInflater.from(this).inflate(R.layout.item_pay_success, null)
        headView.findViewById<Button>(R.id.bt_back_home).setOnClickListener {
            jumpMain(this)
        }
        headView.findViewById<Button>(R.id.bt_order).setOnClickListener {
            // Closes this screen before opening the order list, so going back from that list skips
            // this page.
            finish()
            jumpAuctionOrder(this)
        }
        // Visible by default; the checks below can only hide it again.
        headView.findViewById<LinearLayout>(R.id.ll_get_integral).visibility = View.VISIBLE
        headView.findViewById<Button>(R.id.bt_see).setOnClickListener {
            show("敬请期待")
        }

        var tvIntegral = headView.findViewById<TextView>(R.id.tv_integral)
        if (orderBean != null) {
            if (orderBean.type == 1) {
                headView.findViewById<LinearLayout>(R.id.ll_get_integral).visibility = View.GONE
            }
            // The row is hidden when the payment way is missing or is "Integral". The earlier
            // check also hides it for order type 1, so it shows only for a non-1 type paid another
            // way.
            if (orderBean.way == null || orderBean.way=="Integral") {
                headView.findViewById<LinearLayout>(R.id.ll_get_integral).visibility = View.GONE
            }
            // The text is set even when the row is hidden, and it shows the order price as the
            // points amount.
            tvIntegral.setText("本次虚拟购买获得积分:"+orderBean.price)
        }

        headView.findViewById<LinearLayout>(R.id.ll_goods_1).setOnClickListener {
            // Until loadData succeeds, liveBean is null and the tap does nothing. Each slot N
            // reads index N-1 of loves only when the list has more than N-1 entries, which matches
            // the filling rule in setLove.
            if (liveBean != null && liveBean!!.loves != null && liveBean!!.loves!!.size > 0) {
                var love = liveBean!!.loves!!.get(0)
                jumpGoodsBuy(getInstance(), love.auctionId)
            }
        }
        headView.findViewById<LinearLayout>(R.id.ll_goods_2).setOnClickListener {
            if (liveBean != null && liveBean!!.loves != null && liveBean!!.loves!!.size > 1) {
                var love = liveBean!!.loves!!.get(1)
                jumpGoodsBuy(getInstance(), love.auctionId)
            }
        }
        headView.findViewById<LinearLayout>(R.id.ll_goods_3).setOnClickListener {
            if (liveBean != null && liveBean!!.loves != null && liveBean!!.loves!!.size > 2) {
                var love = liveBean!!.loves!!.get(2)
                jumpGoodsBuy(getInstance(), love.auctionId)
            }
        }
        headView.findViewById<LinearLayout>(R.id.ll_goods_4).setOnClickListener {
            if (liveBean != null && liveBean!!.loves != null && liveBean!!.loves!!.size > 3) {
                var love = liveBean!!.loves!!.get(3)
                jumpGoodsBuy(getInstance(), love.auctionId)
            }
        }
        // These fields must be assigned before loadData's callback calls setLove. Otherwise the
        // lateinit access would throw.
        ivGoods1 = headView.findViewById(R.id.iv_goods_1)
        ivGoods2 = headView.findViewById(R.id.iv_goods_2)
        ivGoods3 = headView.findViewById(R.id.iv_goods_3)
        ivGoods4 = headView.findViewById(R.id.iv_goods_4)
        tvGoods1 = headView.findViewById(R.id.tv_goods_1)
        tvGoods2 = headView.findViewById(R.id.tv_goods_2)
        tvGoods3 = headView.findViewById(R.id.tv_goods_3)
        tvGoods4 = headView.findViewById(R.id.tv_goods_4)

        headView.findViewById<ImageView>(R.id.iv_youhua).setOnClickListener {
            jumpYouhua(getInstance(), 1,0)
        }
        headView.findViewById<ImageView>(R.id.iv_xieyi).setOnClickListener {
            jumpYouhua(getInstance(), 2,0)
        }
        headView.findViewById<ImageView>(R.id.iv_gongbi).setOnClickListener {
            jumpYouhua(getInstance(), 3,0)
        }
        headView.findViewById<ImageView>(R.id.iv_ren_wu).setOnClickListener {
            jumpYouhua(getInstance(), 4,0)
        }
        headView.findViewById<ImageView>(R.id.iv_fengjing).setOnClickListener {
            jumpYouhua(getInstance(), 5,0)
        }
        headView.findViewById<ImageView>(R.id.iv_shuimo).setOnClickListener {
            jumpYouhua(getInstance(), 17,0)
        }


        // The header has to be attached before the first replaceData so it appears above the
        // loaded items.
        adapter.addHeaderView(headView)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Items with itemType 1 are the auctions that loadData tags. Any other item opens
                // an artist page, but only when it is a LoveBean; other types are ignored.
                var item = adapter.data[position] as MultiItemEntity
                if (item.itemType == 1) {
                    var recommend = item as Recommend
                    jumpGoodsBuy(getInstance(), recommend.auctionId)
                } else {
                    if (item is LoveBean) {
                        jumpArtistInfo(
                            getInstance(), item.characterId
                        )
                    }
                }
            }
        })


        // Called last, so the adapter, the header and every slot field are ready when the response
        // arrives.
        loadData()
    }

    lateinit var ivGoods1: RoundedImageView
    lateinit var ivGoods2: RoundedImageView
    lateinit var ivGoods3: RoundedImageView
    lateinit var ivGoods4: RoundedImageView
    lateinit var tvGoods1: TextView
    lateinit var tvGoods2: TextView
    lateinit var tvGoods3: TextView
    lateinit var tvGoods4: TextView

    /**
     * Responses with a statusCode other than 1, or with null data, change nothing, and the screen
     * keeps its header-only state.
     */
    override fun loadData() {
        request(httpApi.loveHome(DBManager.getUserId()), object : HttpObserver<BaseBean<LiveBean>>() {
            override fun onSuccess(t: BaseBean<LiveBean>) {
                if (t.statusCode == 1) {
                    if (t.data != null) {
                        // Stored so the slot click handlers can look up the same loves list that
                        // setLove draws.
                        liveBean = t.data
                        // Characters replace any existing data first. Auctions are then appended
                        // after them, so on a grid with characters A, B and auctions X, Y the
                        // order is A, B, X, Y.
                        adapter.replaceData(t.data!!.characterList)
                        t.data!!.auctionSimpleList.forEach {
                            // This tag is how the item click listener tells auctions apart from
                            // characters.
                            it.itemType = 1
                        }

                        adapter.addData(t.data!!.auctionSimpleList)

                        setLove(t.data!!.loves)
                        setItem(t.data!!.itemizes)

                    }
                }
            }
        })
    }

    private fun setItem(list: List<Itemize>) {

    }

    /**
     * Stays null until a successful response arrives; the slot handlers test it before use.
     */
    var liveBean: LiveBean? = null
    /**
     * Fills up to four fixed slots in list order. With two loves only slots 1 and 2 get an image
     * and name, and slots 3 and 4 keep their inflated content. Entries beyond the fourth are never
     * shown.
     */
    private fun setLove(loves: List<Recommend>) {
        if (loves.size >= 1) {
            Glide.with(this).load(loves.get(0).cover).into(ivGoods1)
            tvGoods1.text = loves.get(0).name
        }
        if (loves.size >= 2) {
            Glide.with(this).load(loves.get(1).cover).into(ivGoods2)
            tvGoods2.text = loves.get(1).name
        }
        if (loves.size >= 3) {
            Glide.with(this).load(loves.get(2).cover).into(ivGoods3)
            tvGoods3.text = loves.get(2).name
        }
        if (loves.size >= 4) {
            Glide.with(this).load(loves.get(3).cover).into(ivGoods4)
            tvGoods4.text = loves.get(3).name
        }

    }


}
