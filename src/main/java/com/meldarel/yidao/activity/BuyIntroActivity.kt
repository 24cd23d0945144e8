/*
 * Shows the purchase, appreciation and redemption rules and offers two ways to proceed to order
 * entry. The rules come from two HTML string resources and from a page bundled in the app's
 * assets, shown in a WebView. Both action buttons require the agreement checkbox to be ticked.
 * Each one sets a different type on the PayBean received through the intent, then passes that bean
 * and the AuctionInfoBean to jumpWriteOrder.
 */
package com.meldarel.yidao.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView

import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.AuctionInfoBean
import com.meldarel.yidao.bean.PayBean
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.MSG2
import com.meldarel.yidao.util.jumpWriteOrder
import com.meldarel.yidao.util.show

class BuyIntroActivity : BaseActivity() {
    var payBean: PayBean? = null
    var auctionInfoBean: AuctionInfoBean? = null
    override fun layoutResId(): Int {
        return R.layout.activity_buy_intro
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        payBean =   intent.getSerializableExtra(MSG1) as PayBean
        auctionInfoBean =   intent.getSerializableExtra(MSG2) as AuctionInfoBean
        if(payBean==null || auctionInfoBean==null){
            finish()
        }

        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        var tv_pay_desc =findViewById<TextView>(R.id.tv_pay_desc)
        tv_pay_desc.text =Html.fromHtml( getString(R.string.guanyu_goumai) )
        var   tv_zengzhi =findViewById<TextView>(R.id.tv_zengzhi)
        tv_zengzhi.text =Html.fromHtml( getString(R.string.guanyu_shuhui) )
        // The hint under the checkbox is visible only while the agreement is unticked.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)
            {
                if (isChecked){
                    findViewById<TextView>(R.id.tv_hint).visibility=View.GONE
                }else{
                    findViewById<TextView>(R.id.tv_hint).visibility=View.VISIBLE
                }
            }

        })
        // This button sets type 1 and the bt_xuni button sets type 2. Both write to the same
        // PayBean instance, so the bean carries whichever type was set by the last button pressed.
        findViewById<Button>(R.id.bt_buy).setOnClickListener {
            val isChecked=findViewById<CheckBox>(R.id.checkbox).isChecked
            if (isChecked){
                payBean?.let {
                    it.type =1
                    jumpWriteOrder(this@BuyIntroActivity,payBean ,auctionInfoBean )
                }
            }else{
                show("请先同意《艺品兑》的购买、增值、赎回规则~")
            }
        }
        findViewById<Button>(R.id.bt_xuni).setOnClickListener {
            val isChecked=findViewById<CheckBox>(R.id.checkbox).isChecked
            if (isChecked){
                payBean?.let {
                    it.type =2
                    jumpWriteOrder(this@BuyIntroActivity,payBean ,auctionInfoBean )
                }
            }else{
                show("请先同意《艺品兑》的购买、增值、赎回规则~")
            }
        }


        val webView =
            findViewById<WebView>(R.id.webview)
        // JavaScript is turned on for the bundled rules page, which is loaded from the app's own
        // assets rather than from the network.
        webView.settings.javaScriptEnabled=true
        webView.loadUrl("file:///android_asset/guize.html");
    }
}
