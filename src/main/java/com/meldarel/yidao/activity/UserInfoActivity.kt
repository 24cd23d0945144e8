/*
 * An Android screen that shows the signed-in user's profile, read from DBManager, and lets them
 * change nickname, sex, birthday and avatar. Each edit is held in a field (name, mSex,
 * birthdayTime), or for the avatar written into user.headImage after an UploadHelper upload, and
 * then uploadUser sends the whole profile to the server. When the server reports success, the held
 * values are copied into user, cleared, saved with DBManager.update and redrawn by loadData.
 * Nickname and image choices return through onActivityResult under request codes EDIT_NAME and
 * 909, while sex and birthday come from picker callbacks.
 */
package com.meldarel.yidao.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.permissionx.guolindev.PermissionX
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.news.UploadHelper
import com.meldarel.yidao.util.GlideEngine
import com.meldarel.yidao.util.NAME
import com.meldarel.yidao.util.getDate
import com.meldarel.yidao.util.jumpEditText
import com.meldarel.yidao.util.show
import kotlinx.android.synthetic.main.activity_user_info.*
import java.util.Calendar

class UserInfoActivity : BaseActivity() {

    /**
     * Request code passed to jumpEditText and matched in onActivityResult to receive the edited
     * nickname.
     */
    val EDIT_NAME = 11
    var user: UserBean? = null
    /**
     * Nickname waiting to be sent; empty means no change, so uploadUser sends the stored nickName
     * and the field is reset to empty after a successful update.
     */
    var name = ""

    /**
     * Sex value sent by uploadUser, 0 for female and 1 otherwise; loadData seeds it from user.sex
     * so that edits to other fields resend the current sex.
     */
    var mSex: Int = 0

    /**
     * Birthday text waiting to be sent; handled like name, with empty meaning keep user.birthday.
     */
    var birthdayTime = ""

    override fun layoutResId() = R.layout.activity_user_info

    override fun initViewAndData(savedInstanceState: Bundle?) {
        user = DBManager.getCurrentUser()
        // finish does not return from this method, so the setup below still runs; loadData checks
        // user for null itself.
        if (user == null) {
            finish()
        }

        ImmersionBar.with(this@UserInfoActivity).statusBarView(R.id.status_view).init()
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText("个人信息")
        loadData()
        ll_avatar.setOnClickListener { showPhoto() }
        ll_id.setOnClickListener { show("用户ID不支持修改~") }
        ll_name.setOnClickListener {
            val nickName = user!!.nickName
            jumpEditText(this, "修改昵称", nickName, EDIT_NAME)
        }
        ll_sex.setOnClickListener { initSex() }
        ll_birthday.setOnClickListener { initBirthDay() }

    }

    /**
     * Bottom sheet with camera, gallery and cancel entries; the first two dismiss the sheet before
     * calling openPhoto, with true for camera and false for gallery.
     */
    fun showPhoto() {
        val inflate = LayoutInflater.from(this).inflate(R.layout.item_photo, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(inflate)

        val paizhao = inflate.findViewById<TextView>(R.id.tv_paizhao)
        paizhao.setOnClickListener {
            dialog.dismiss()
            openPhoto(true)
        }

        val xiangce = inflate.findViewById<TextView>(R.id.tv_xiangce)
        xiangce.setOnClickListener {
            dialog.dismiss()
            openPhoto(false)
        }

        val btnCancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Asks for storage and camera permissions together, and opens the picker only when all of them
     * are granted. Both branches pick a single uncompressed image and return under code 909. Only
     * the gallery branch crops to 500 by 500, which is why onActivityResult prefers cutPath when
     * it is present.
     */
    fun openPhoto(isPhoto: Boolean) {
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList,
                            "即将重新申请的权限是程序必须依赖的权限", "我已明白", "取消")
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白", "取消")
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        if (isPhoto) {
                            PictureSelector.create(this@UserInfoActivity)
                                    .openCamera(PictureMimeType.ofImage())
                                    .selectionMode(PictureConfig.SINGLE) // 单选
                                    .previewImage(true) // 是否可预览图片
                                    .enableCrop(false) // 是否裁剪
                                    .cropImageWideHigh(500, 500) // 裁剪宽高
                                    .compress(false) // 是否压缩
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(909)
                        } else {
                            PictureSelector.create(this@UserInfoActivity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .selectionMode(PictureConfig.SINGLE) // 单选
                                    .previewImage(true) // 是否可预览图片
                                    .enableCrop(true) // 是否裁剪
                                    .cropImageWideHigh(500, 500) // 裁剪宽高
                                    .compress(false) // 是否压缩
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(909)
                        }
                    } else {
                        // Shown when any one of the three permissions is denied, even if the
                        // others were granted.
                        show("请到设置界面开启该权限")
                    }
                }

    }

    /**
     * Offers the man and woman strings in that order and sends the result at once.
     */
    private fun initSex() {
        val optionsItems = ArrayList<String>()
        optionsItems.add(getString(R.string.man))
        optionsItems.add(getString(R.string.woman))
        //条件选择器
        val pvOptions = OptionsPickerBuilder(
                this, OnOptionsSelectListener { options1, option2, options3, v ->
            val sex = optionsItems.get(options1)
            // The picked text is compared with the literal "女", so mSex becomes 0 only when the
            // resource text is exactly that string; any other text gives 1.
            mSex = if (TextUtils.equals("女", sex)) {
                0
            } else {
                1
            }

            uploadUser()
        }).build<String>()

        pvOptions.setPicker(optionsItems)
        pvOptions.show()
    }

    /**
     * The range ends at the current moment, so a birthday after today cannot be chosen; the date
     * is formatted by getDate and sent at once.
     */
    private fun initBirthDay() {
        //时间选择器
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener() { date, v ->
            birthdayTime = getDate(date)
            uploadUser()
        })
                .setRangDate(null, Calendar.getInstance())
                .build()
        pvTime.show()
    }

    /**
     * Redraws from user after each successful update; the avatar is loaded only when headImage is
     * non-empty, so an empty value leaves whatever image is shown.
     */
    override fun loadData() {
        if (user != null) {
            mSex = user!!.sex
            if (!TextUtils.isEmpty(user!!.headImage)) {
                Glide.with(this@UserInfoActivity)
                        .load(user!!.headImage)
                        .into(riv_avatar)
            }
            tv_name.setText(user!!.nickName)
            tv_id.setText("${user!!.userId}")
            // Uses the same 0-is-female rule as initSex.
            tv_sex.setText(if (user!!.sex == 0) "女" else "男")
            tv_birthday.setText(user!!.birthday)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EDIT_NAME) {
                if (data != null) {
                    // The nickname is held in name rather than written to user until the server
                    // accepts it.
                    name = data.getStringExtra(NAME)
                    uploadUser()
                }
            } else if (requestCode == 909) {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Single selection mode means the first entry is the chosen image.
                val localMedia = selectList[0]
                var iconPath = localMedia.path
                if (!TextUtils.isEmpty(localMedia.cutPath)) {
                    iconPath = localMedia.cutPath
                }

                // The local file is shown right away, before the upload finishes.
                Glide.with(this).load(iconPath).into(riv_avatar)
                uploadImage(iconPath)
            }
        }
    }

    /**
     * Upload callbacks are moved to the UI thread with runOnUiThread. Unlike the other fields,
     * headImage is changed on user in memory before the profile update is sent.
     */
    private fun uploadImage(path: String) {
        UploadHelper.upload(path, ".jpg", object : UploadHelper.UploadListener {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                if (request != null) {
                    user!!.headImage = request.objectKey
                    runOnUiThread { uploadUser() }
                }
            }

            // Progress is not shown.
            override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {

            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // The picked image gives way to the stored avatar again, and the user is told.
                runOnUiThread {
                    "上传失败".show()
                    Glide.with(this@UserInfoActivity).load(user?.headImage).into(riv_avatar)
                }
            }
        })
    }

    /**
     * Sends every profile field together, using each held value when it is non-empty and the
     * stored one otherwise. For example, when birthdayTime is "" user.birthday is sent, and when
     * it is "1990-01-01" that text is sent instead.
     */
    fun uploadUser() {
        if (user != null) {
            request(getHttpApi().updateUserInfo(user!!.userId, user!!.token,
                    user!!.phone, user!!.headImage,
                    if (TextUtils.isEmpty(birthdayTime)) user!!.birthday else birthdayTime,
                    if (TextUtils.isEmpty(name)) user!!.nickName else name,
                    user!!.addr,
                    mSex), object : HttpObserver<BaseBean<UserBean>>() {
                override fun onSuccess(t: BaseBean<UserBean>) {
                    // Only status 1 counts as success; with any other status the held name and
                    // birthday stay set and go out again with the next update.
                    if (t.statusCode == 1) {
                        if (!TextUtils.isEmpty(name)) {
                            user!!.nickName = name
                            name = ""
                        }

                        // Copied on every success, since mSex always holds either the stored or
                        // the newly picked value.
                        user?.sex = mSex

                        if (!TextUtils.isEmpty(birthdayTime)) {
                            user!!.birthday = birthdayTime
                            birthdayTime = ""
                        }

                        if (user != null)
                            // Stores the updated user locally before loadData redraws the views
                            // from it.
                            DBManager.update(user!!)
                        this@UserInfoActivity.loadData()
                    }
                }
            })
        }
    }
}
