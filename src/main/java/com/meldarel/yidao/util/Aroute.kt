/*
 * Opens the app's screens through explicit intents, one top-level function per destination. Each
 * function builds an Intent aimed at a single activity class, writes any arguments as extras under
 * shared keys (MSG1, MSG2, MSG3, TYPE, ORDER, TITLE, NAME), and launches it from the given
 * context. Most functions take a nullable context and do nothing when it is null, because the
 * launch runs inside `context?.apply`. Functions that take an Activity use startActivityForResult,
 * so results come back to that activity's onActivityResult under the request code passed in or a
 * fixed code of 1. The functions share no state and can be called in any order.
 */
package com.meldarel.yidao.util

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.meldarel.yidao.MainActivity
import com.meldarel.yidao.activity.AccountSecurityActivity
import com.meldarel.yidao.activity.AddressManagerActivity
import com.meldarel.yidao.activity.ArtistActivity
import com.meldarel.yidao.activity.ArtistInfoActivity
import com.meldarel.yidao.activity.ArtistRankActivity
import com.meldarel.yidao.activity.AuctionOrderActivity
import com.meldarel.yidao.activity.BeihouGushiActivity
import com.meldarel.yidao.activity.BindPhoneActivity
import com.meldarel.yidao.activity.BuyIntroActivity
import com.meldarel.yidao.activity.CaiNiXiHuanActivity
import com.meldarel.yidao.activity.CashierDeskActivity
import com.meldarel.yidao.activity.CouponsActivity
import com.meldarel.yidao.activity.CreateAddressActivity
import com.meldarel.yidao.activity.DaShiActivity
import com.meldarel.yidao.activity.EditTextActivity
import com.meldarel.yidao.activity.FanKuiActivity
import com.meldarel.yidao.activity.GoodsBuyActivity
import com.meldarel.yidao.activity.GuDongActivity
import com.meldarel.yidao.activity.GuhuaActivity
import com.meldarel.yidao.activity.GuoHuaActivity
import com.meldarel.yidao.activity.HomeSearchActivity
import com.meldarel.yidao.activity.JingXuanActivity
import com.meldarel.yidao.activity.LoginActivity
import com.meldarel.yidao.activity.MeiRiHaoHuaActivity
import com.meldarel.yidao.activity.MingJiaActivity
import com.meldarel.yidao.activity.NewGoodsActivity
import com.meldarel.yidao.activity.NewWorkActivity
import com.meldarel.yidao.activity.NewsCommentActivity
import com.meldarel.yidao.activity.NewsInfoActivity
import com.meldarel.yidao.activity.NianDuArtistActivity
import com.meldarel.yidao.activity.NotificationSettingActivity
import com.meldarel.yidao.activity.OrderActivity
import com.meldarel.yidao.activity.OrderSearchActivity
import com.meldarel.yidao.activity.PaySuccessActivity
import com.meldarel.yidao.activity.QianLiActivity
import com.meldarel.yidao.activity.RedeemActivity
import com.meldarel.yidao.activity.RedeemProcessActivity
import com.meldarel.yidao.activity.SettingActivity
import com.meldarel.yidao.activity.ShouCangBangActivity
import com.meldarel.yidao.activity.ShuFaActivity
import com.meldarel.yidao.activity.TeMaiActivity
import com.meldarel.yidao.activity.TextViewActivity
import com.meldarel.yidao.activity.TongyongActivity
import com.meldarel.yidao.activity.TopUpActivity
import com.meldarel.yidao.activity.TopUpSuccessActivity
import com.meldarel.yidao.activity.UpdatePasswordActivity
import com.meldarel.yidao.activity.UserInfoActivity
import com.meldarel.yidao.activity.VerificationActivity
import com.meldarel.yidao.activity.VersionActivity
import com.meldarel.yidao.activity.WebViewActivity
import com.meldarel.yidao.activity.WriteOrderActivity
import com.meldarel.yidao.activity.XianDaiActivity
import com.meldarel.yidao.activity.XinRenActivity
import com.meldarel.yidao.activity.YouHuaActivity
import com.meldarel.yidao.activity.ZhiBoActivity
import com.meldarel.yidao.activity.ZhuanKeActivity
import com.meldarel.yidao.activity.ZiXuanActivity
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.AddressBean
import com.meldarel.yidao.bean.AuctionInfoBean
import com.meldarel.yidao.bean.NewsBean
import com.meldarel.yidao.bean.OrderBean
import com.meldarel.yidao.bean.PayBean

/**
 * Unlike most functions here, the context is non-null and is not checked. The intent carries no
 * FLAG_ACTIVITY_NEW_TASK, so a launch from a context that is not an Activity is rejected by
 * Android.
 */
fun jumpLogin(context: Context) {
    context.apply {
        startActivity(Intent(this, LoginActivity::class.java))
    }
}

/**
 * The caller's requestCode is passed through unchanged, so the comment screen's result reaches
 * this BaseActivity's onActivityResult under that code. A null newsBean is still written under
 * MSG1, so the key is present with no value.
 */
fun jumpNewsComment(context: BaseActivity, newsBean: NewsBean?, requestCode: Int) {
    context.apply {
        startActivityForResult(Intent(this, NewsCommentActivity::class.java)
                .putExtra(MSG1, newsBean), requestCode)
    }
}

/**
 * A null context makes this a no-op. The id travels as an int extra, so newsId 42 arrives under
 * MSG1 as 42.
 */
fun jumpNewsInfo(context: Context?, newsId: Int) {
    context?.apply {
        startActivity(Intent(this, NewsInfoActivity::class.java)
                .putExtra(MSG1, newsId))
    }
}

fun jumpHomeSearch(context: Context?) {
    context?.apply {
        startActivity(Intent(this, HomeSearchActivity::class.java))
    }
}

fun jumpNewGoods(context: Context?) {
    context?.apply {
        startActivity(Intent(this, NewGoodsActivity::class.java))
    }
}

fun jumpArtist(context: Context?) {
    context?.apply {
        startActivity(Intent(this, ArtistActivity::class.java))
    }
}

fun jumpShuFa(context: Context?) {
    context?.apply {
        startActivity(Intent(this, ShuFaActivity::class.java))
    }
}

fun jumpZhuanke(context: Context?) {
    context?.apply {
        startActivity(Intent(this, ZhuanKeActivity::class.java))
    }
}

fun jumpGuohua(context: Context?) {
    context?.apply {
        startActivity(Intent(this, GuoHuaActivity::class.java))
    }
}

/**
 * The context must be a BaseActivity, yet this launch uses plain startActivity and asks for no
 * result. The type is written under MSG1 as an int.
 */
fun jumpNewWork(context: BaseActivity?, type: Int) {
    context?.apply {
        startActivity(Intent(this, NewWorkActivity::class.java)
                .putExtra(MSG1, type))
    }
}

fun jumpXianDai(context: Context?) {
    context?.apply {
        startActivity(Intent(this, XianDaiActivity::class.java))
    }
}

fun jumpGuhua(context: Context?) {
    context?.apply {
        startActivity(Intent(this, GuhuaActivity::class.java))
    }
}

/**
 * Same shape as jumpNewWork, but it accepts any Context. The caller's type int is written under
 * MSG1.
 */
fun jumpArtistRank(context: Context?, type: Int) {
    context?.apply {
        startActivity(Intent(this, ArtistRankActivity::class.java)
                .putExtra(MSG1, type))
    }
}

fun jumpQianLi(context: Context?) {
    context?.apply {
        startActivity(Intent(this, QianLiActivity::class.java))
    }
}

fun jumpMingJia(context: Context?) {
    context?.apply {
        startActivity(Intent(this, MingJiaActivity::class.java))
    }
}

fun jumpGuDong(context: Context?) {
    context?.apply {
        startActivity(Intent(this, GuDongActivity::class.java))
    }
}

fun jumpSetting(context: Context?) {
    context?.apply {
        startActivity(Intent(this, SettingActivity::class.java))
    }
}

fun jumpUserInfo(context: Context?) {
    context?.apply {
        startActivity(Intent(this, UserInfoActivity::class.java))
    }
}

/**
 * Title and name go under the TITLE and NAME keys rather than MSG1. The edited result returns to
 * this activity under the caller's requestCode.
 */
fun jumpEditText(context: BaseActivity?, title: String, name: String, requestCode: Int) {
    context?.apply {
        startActivityForResult(Intent(this, EditTextActivity::class.java)
                .putExtra(TITLE, title)
                .putExtra(NAME, name), requestCode)
    }
}

/**
 * This overload writes no extras and expects no result.
 */
fun jumpAddressManager(context: Context?) {
    context?.apply {
        startActivity(Intent(this, AddressManagerActivity::class.java))
    }
}

/**
 * This overload writes MSG1 = 1 and expects a result under requestCode, while the Context overload
 * writes no MSG1. The MSG1 key is therefore what separates the two launches.
 */
fun jumpAddressManager(context: Activity?, requestCode: Int) {
    context?.apply {
        startActivityForResult(Intent(this, AddressManagerActivity::class.java)
                .putExtra(MSG1, 1), requestCode)
    }
}

/**
 * With the default null addressBean, MSG1 is still written with a null value. An address passed in
 * travels under the same key.
 */
fun jumpCreateAddress(context: Context?, addressBean: AddressBean? = null) {
    context?.apply {
        startActivity(Intent(this, CreateAddressActivity::class.java)
                .putExtra(MSG1, addressBean))
    }
}

fun jumpAccountSecurity(context: Context?) {
    context?.apply {
        startActivity(Intent(this, AccountSecurityActivity::class.java))
    }
}

/**
 * The code string is forwarded under MSG1 untouched. jumpBindPhone sends its code the same way.
 */
fun jumpUpdatePassword(context: Context?, code: String) {
    context?.apply {
        startActivity(Intent(this, UpdatePasswordActivity::class.java)
                .putExtra(MSG1, code))
    }
}

/**
 * Only the title string is passed, under MSG1. jumpXinRen, jumpDaShi and jumpTeMai send a title
 * the same way.
 */
fun jumpMeirihaohua(context: Context?, title: String) {
    context?.apply {
        startActivity(Intent(this, MeiRiHaoHuaActivity::class.java)
                .putExtra(MSG1, title))
    }
}

fun jumpCainixihuan(context: Context?) {
    context?.apply {
        startActivity(Intent(this, CaiNiXiHuanActivity::class.java))
    }
}

fun jumpXinRen(context: Context?, title: String) {
    context?.apply {
        startActivity(Intent(this, XinRenActivity::class.java)
                .putExtra(MSG1, title))
    }
}

fun jumpDaShi(context: Context?, title: String) {
    context?.apply {
        startActivity(Intent(this, DaShiActivity::class.java)
                .putExtra(MSG1, title))
    }
}

fun jumpTeMai(context: Context?, title: String) {
    context?.apply {
        startActivity(Intent(this, TeMaiActivity::class.java)
                .putExtra(MSG1, title))
    }
}

fun jumpZhiBo(context: Context?) {
    context?.apply {
        startActivity(Intent(this, ZhiBoActivity::class.java))
    }
}

fun jumpBindPhone(context: Context?, code: String) {
    context?.apply {
        startActivity(Intent(this, BindPhoneActivity::class.java)
                .putExtra(MSG1, code))
    }
}

/**
 * Here the type is a String, not an Int as in the type-taking functions above. The receiver must
 * therefore read MSG1 as a string extra.
 */
fun jumpVerification(context: Context?, type: String) {
    context?.apply {
        startActivity(Intent(this, VerificationActivity::class.java)
                .putExtra(MSG1, type))
    }
}

fun jumpTongYong(context: Context?) {
    context?.apply {
        startActivity(Intent(this, TongyongActivity::class.java))
    }
}

fun jumpFanKui(context: Context?) {
    context?.apply {
        startActivity(Intent(this, FanKuiActivity::class.java))
    }
}

fun jumpVersion(context: Context?) {
    context?.apply {
        startActivity(Intent(this, VersionActivity::class.java))
    }
}

fun jumpNotificationSetting(context: Context?) {
    context?.apply {
        startActivity(Intent(this, NotificationSettingActivity::class.java))
    }
}

/**
 * Both beans are non-null here and go under MSG1 and MSG2. jumpCashierDesk and jumpWriteOrder use
 * the same pairing of PayBean under MSG1 and AuctionInfoBean under MSG2.
 */
fun jumpBuyIntro(context: Context?, payBean: PayBean, auctionInfoBean: AuctionInfoBean) {
    context?.apply {
        startActivity(Intent(this, BuyIntroActivity::class.java)
                .putExtra(MSG1, payBean)
                .putExtra(MSG2, auctionInfoBean))
    }
}

fun jumpGoodsBuy(context: Context?, auctionId: Int) {
    context?.apply {
        startActivity(Intent(this, GoodsBuyActivity::class.java)
                .putExtra(MSG1, auctionId))
    }
}

/**
 * Every argument after context has a default, so jumpCashierDesk(ctx) launches with type 0 and
 * three null beans.
 */
fun jumpCashierDesk(context: Context?,
                    type: Int = 0,
                    payBean: PayBean? = null,
                    auctionInfoBean: AuctionInfoBean? = null,
                    orderBean: OrderBean? = null) {

    // All four extras are written whether or not they are null, so the cashier screen always sees
    // TYPE, MSG1, MSG2 and ORDER present. For example, passing only orderBean gives TYPE 0, null
    // MSG1 and MSG2, and the order under ORDER.
    context?.apply {
        startActivity(Intent(this, CashierDeskActivity::class.java)
                .putExtra(TYPE, type)
                .putExtra(MSG1, payBean)
                .putExtra(MSG2, auctionInfoBean)
                .putExtra(ORDER, orderBean)
        )
    }
}

/**
 * The beans are nullable here, unlike in jumpBuyIntro, and they are written under MSG1 and MSG2
 * even when null.
 */
fun jumpWriteOrder(context: BaseActivity?, payBean: PayBean?, auctionInfoBean: AuctionInfoBean?) {
    context?.apply {

        startActivity(Intent(this, WriteOrderActivity::class.java)
                .putExtra(MSG1, payBean)
                .putExtra(MSG2, auctionInfoBean)
        )
    }
}

fun jumpCoupons(context: Context?) {
    context?.apply {
        startActivity(Intent(this, CouponsActivity::class.java))
    }
}

/**
 * A null orderBean still puts the MSG1 key on the intent.
 */
fun jumpPaySuccess(context: Context?, orderBean: OrderBean?) {
    context?.apply {
        startActivity(Intent(this, PaySuccessActivity::class.java)
                .putExtra(MSG1, orderBean))
    }
}

/**
 * When type is omitted, MSG1 carries 0.
 */
fun jumpAuctionOrder(context: Context?, type: Int = 0) {
    context?.apply {
        startActivity(Intent(this, AuctionOrderActivity::class.java)
                .putExtra(MSG1, type)
        )
    }
}

fun jumpMain(context: Context?) {
    context?.apply {
        startActivity(Intent(this, MainActivity::class.java)
        )
    }
}

fun jumpOrder(context: Context?, type: Int) {
    context?.apply {
        startActivity(Intent(this, OrderActivity::class.java)
                .putExtra(MSG1, type)
        )
    }
}

/**
 * itemFist is a plain Int. itemSecond and typeOne are nullable, so Kotlin passes them as boxed
 * Integers through the Serializable putExtra overload. A null value is still written under MSG2 or
 * MSG3, and an int read of that key falls back to its default.
 */
fun jumpYouhua(context: Context?, itemFist: Int, itemSecond: Int?, typeOne: Int? = null) {
    context?.apply {
        startActivity(Intent(this, YouHuaActivity::class.java)
                .putExtra(MSG1, itemFist)
                .putExtra(MSG2, itemSecond)
                .putExtra(MSG3, typeOne))
    }
}

/**
 * The request code is fixed at 1 here and in every later Activity-taking function except
 * jumpTextView. A caller that starts several of these cannot tell their results apart by request
 * code alone.
 */
fun jumpRedeem(context: Activity?, orderBean: OrderBean) {
    context?.apply {
        startActivityForResult(Intent(this, RedeemActivity::class.java)
                .putExtra(MSG1, orderBean), 1)
    }
}

/**
 * content defaults to an empty string, but an explicit null is accepted and stored under MSG2 as
 * null. The type string goes under MSG1, and the caller chooses the requestCode.
 */
fun jumpTextView(context: Activity?, type: String, content: String? = "", requestCode: Int) {
    context?.apply {
        startActivityForResult(Intent(this, TextViewActivity::class.java)
                .putExtra(MSG1, type)
                .putExtra(MSG2, content), requestCode)
    }
}

/**
 * Same shape as jumpRedeem, with the order under MSG1 and request code 1, but aimed at
 * RedeemProcessActivity.
 */
fun jumpRedeemProcess(context: Activity?, orderBean: OrderBean) {
    context?.apply {
        startActivityForResult(Intent(this, RedeemProcessActivity::class.java)
                .putExtra(MSG1, orderBean), 1)
    }
}

/**
 * type goes under MSG1 and plate under MSG2, both as ints. For example, type 2 with plate 5
 * arrives as MSG1 = 2 and MSG2 = 5.
 */
fun jumpJingXuan(context: Activity?, type: Int, plate: Int) {
    context?.apply {
        startActivityForResult(Intent(this, JingXuanActivity::class.java)
                .putExtra(MSG1, type)
                .putExtra(MSG2, plate), 1)
    }
}


/**
 * Launches ZiXuanActivity with the int type under MSG1 and request code 1.
 */
fun jumpZiXun(context: Activity?, type: Int) {
    context?.apply {
        startActivityForResult(Intent(this, ZiXuanActivity::class.java)
                .putExtra(MSG1, type), 1)
    }
}

/**
 * Passes the int type under MSG1 and waits for a result under code 1.
 */
fun jumpArtistInfo(context: Activity?, type: Int) {
    context?.apply {
        startActivityForResult(Intent(this, ArtistInfoActivity::class.java)
                .putExtra(MSG1, type), 1)
    }
}

fun jumpOrderSearch(context: Activity?) {
    context?.apply {
        startActivityForResult(Intent(this, OrderSearchActivity::class.java), 1)
    }
}

/**
 * Sends no extras, and any result comes back under request code 1.
 */
fun jumpTopUp(context: Activity?) {
    context?.apply {
        startActivityForResult(Intent(this, TopUpActivity::class.java), 1)
    }
}

/**
 * The balance is passed as a String, already formatted by the caller, under MSG1.
 */
fun jumpTopUpSuccess(context: Activity?, balance: String) {
    context?.apply {
        startActivityForResult(Intent(this, TopUpSuccessActivity::class.java)
                .putExtra(MSG1, balance), 1)
    }
}

fun jumpShouCangBang(context: Activity?) {
    context?.apply {
        startActivityForResult(Intent(this, ShouCangBangActivity::class.java), 1)
    }
}

/**
 * Passes the int type under MSG1 and waits for a result under code 1.
 */
fun jumpBeihouGushi(context: Activity?, type: Int) {
    context?.apply {
        startActivityForResult(Intent(this, BeihouGushiActivity::class.java)
                .putExtra(MSG1, type), 1)
    }
}

fun jumpNianDuArtist(context: Activity?, type: Int) {
    context?.apply {
        startActivityForResult(Intent(this, NianDuArtistActivity::class.java)
                .putExtra(MSG1, type), 1)
    }
}

/**
 * Delegates to jumpWeb with a fixed page address, so a null activity makes this a no-op too.
 */
fun jumpPrivateProtocol(context: Activity?) {
    jumpWeb(context, "http://image.artmall.example/yinsizhengce.html")
}

/**
 * Like jumpPrivateProtocol, this forwards a fixed page address to jumpWeb.
 */
fun jumpUserProtocol(context: Activity?) {
    jumpWeb(context, "http://image.artmall.example/yonghuxieyi.html")
}

/**
 * The url is handed to WebViewActivity under MSG1 as given, with no checks. The launch expects a
 * result under request code 1.
 */
fun jumpWeb(context: Activity?, url: String) {
    context?.apply {
        startActivityForResult(Intent(this, WebViewActivity::class.java)
                .putExtra(MSG1, url), 1)
    }
}
