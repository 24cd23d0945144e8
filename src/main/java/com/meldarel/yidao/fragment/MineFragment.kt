/*
 * Shows the signed-in user's profile and links to settings and the auction order lists. Click
 * handlers are set once in initViewAndData, while every onResume calls getUserInfo. That method
 * fetches the profile for the user in DBManager.currentUser and updates the local database inside
 * the request pipeline. It then fills the avatar, name, ID and integral views from the same
 * response.
 */
package com.meldarel.yidao.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseFragment
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.http.TOKEN_CODE
import com.meldarel.yidao.util.jumpAuctionOrder
import com.meldarel.yidao.util.jumpSetting
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 我的Fragment
 */
class MineFragment : BaseFragment() {

    override fun layoutResId(): Int {
        return R.layout.fragment_mine
    }

    override fun initViewAndData(view: View, savedInstanceState: Bundle?) {
        tv_all_orde.setOnClickListener {
            // Only this entry checks that a context exists and that isLogin() returns true before
            // opening the order list.
            if (context != null && isLogin()) {
                jumpAuctionOrder(context)
            }
        }
        tv_setting.setOnClickListener {
            jumpSetting(context)
        }
        // The number selects the order list opened: 1, 2, 3 and 4 are shown here, and the
        // all-orders and evaluation entries pass no number.
        ll_daifukuan.setOnClickListener {
            jumpAuctionOrder(context, 1)
        }
        ll_daifahuo.setOnClickListener {
            jumpAuctionOrder(context, 2)
        }
        ll_daishouhuo.setOnClickListener {
            jumpAuctionOrder(context, 3)
        }
        ll_shuhui.setOnClickListener {
            jumpAuctionOrder(context, 4)
        }
        ll_daipingjia.setOnClickListener {
            jumpAuctionOrder(context)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches the profile each time the page resumes, so the views show the latest server
        // data on every return.
        getUserInfo()
    }

    override fun loadData() {
        if (DBManager.currentUser != null) {

        }
    }

    fun getUserInfo() {
        val user = DBManager.currentUser
        // With no stored user, nothing is requested and the views keep their layout values.
        if (user != null) {
            val observable = getHttpApi().getUserInfo(user.userId,
                    user.token)
                    .map {
                        // A statusCode of 1 deletes every stored user row and inserts the fresh
                        // profile, leaving one row. A code equal to TOKEN_CODE clears all stored
                        // users instead.
                        if (it.statusCode == 1) {
                            val data = it.data
                            DBManager.userId = data.userId

                            DBManager.userDao.deleteAll()
                            DBManager.userDao.insert(data)

                        } else if (it.code.equals(TOKEN_CODE)) {

                            DBManager.deleteAllUser()
                        }
                        // The response passes through unchanged, so onSuccess receives the same
                        // bean after the database work.
                        it
                    }

            request(observable, object : HttpObserver<BaseBean<UserBean>>() {
                override fun onSuccess(t: BaseBean<UserBean>) {
                    if (t.statusCode == 1) {
                        val data = t.data
                        if (data != null) {
                            // An empty headImage skips loading and leaves the avatar as it was,
                            // because the placeholder only shows while a load is pending.
                            if (!TextUtils.isEmpty(data.headImage)) {
                                Glide.with(this@MineFragment).load(data.headImage)
                                        .placeholder(R.mipmap.ic_avatar)
                                        .into(riv_avatar)
                            }
                            tv_name.text = data.nickName
                            tv_id.text = "ID：${data.userId}"
                            tv_integral.text = data.integral
                        }
                    }
                }
            })
        }
    }

}
