/*
 * Lets the user fill in a delivery address and send it to the server, starting from an AddressBean
 * passed in the intent or from an empty one. A working copy in bean collects the edits: the text
 * fields, a three-level province, city and district picker built from an asset JSON file, and a
 * one-shot AMap location fix. Both the picker and the location callback write the three area parts
 * into bean and into the city label. The back button and the confirm button both run
 * onBackPressed, which closes at once when nothing changed or the form is blank, and otherwise
 * asks whether to save through createAddress.
 */
package com.meldarel.yidao.activity

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.meldarel.yidao.R
import com.meldarel.yidao.base.BaseActivity
import com.meldarel.yidao.bean.AddressBean
import com.meldarel.yidao.bean.BaseBean
import com.meldarel.yidao.bean.JsonBean
import com.meldarel.yidao.bean.db.DBManager
import com.meldarel.yidao.http.HttpObserver
import com.meldarel.yidao.util.AndroidBug5497Workaround
import com.meldarel.yidao.util.GetJsonDataUtil
import com.meldarel.yidao.util.KeyboardHelper
import com.meldarel.yidao.util.MSG1
import com.meldarel.yidao.util.isPhone
import com.meldarel.yidao.util.show

import kotlinx.android.synthetic.main.activity_create_address.*

import org.json.JSONArray

class CreateAddressActivity : BaseActivity() {
    /**
     * Working copy edited by the screen, while normalBean keeps the address as received so
     * onBackPressed can tell whether anything was edited.
     */
    var bean: AddressBean? = null
    var normalBean: AddressBean? = null
    /**
     * Key under which bean is written in onSaveInstanceState.
     */
    var DATA: String = "data"
    /**
     * The three lists share indices: options2Items[i] holds the city names of province i, and
     * options3Items[i][c] holds the district names of city c in that province.
     */
    private var options1Items: List<JsonBean> = ArrayList()
    private val options2Items = ArrayList<List<String>>()
    private val options3Items = ArrayList<List<List<String>>>()
    /**
     * Receives the result of the fix started by initMapLocation.
     */
    var mAMapLocationListener =
        AMapLocationListener { location ->
            if (null != location) {
                // Error code 0 marks a successful fix, and then the fields are set the same way a
                // picker choice sets them.
                if (location.errorCode == 0) {
                    //定位成功回调信息，设置相关消息
                    bean?.let {
                        it.province = location.province
                        it.city=location.city
                        it.district=location.district
                    }
                    val tx = location.province+location.city+location.district
                    findViewById<TextView>(R.id.tv_city).text=tx
                } else {
                    show("定位失败")
                    Log.e(
                        "AmapError",
                        "location Error, ErrCode:" + location.errorCode + ", errInfo:" + location.errorInfo
                    )
                }
            }
        }

    override fun layoutResId(): Int {
        return R.layout.activity_create_address
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // Null when the screen opens for a new address.
        normalBean = intent.getSerializableExtra(MSG1) as AddressBean?
        AndroidBug5497Workaround.assistActivity(this)
        ImmersionBar.with(this).statusBarView(R.id.status_view).init()
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        tv_title.text = "新建收货地址"
        // province.json is parsed on a worker thread and the picker lists are filled on the main
        // thread, where the picker reads them. If the picker opens before that, it gets empty
        // lists, and the guards in onOptionsSelect return "" for them.
        Thread(Runnable { initJsonData() }).start()
        // A clone is edited so that normalBean stays the original for the later comparison, and if
        // cloning throws, editing starts from an empty AddressBean.
        bean = when {
            normalBean==null -> AddressBean()
            normalBean!=null -> try {
                normalBean!!.clone()
            }catch (e: Exception){
                AddressBean()
            }
            else ->AddressBean()
        }
        initAddress(bean)
        tv_city.setOnClickListener {
            showPickerView()
        }
        // Confirm goes through the same path as back, so saving is offered by the dialog in
        // onBackPressed.
        bt_confirm.setOnClickListener { onBackPressed() }
        // Client and options are created before any tap on tv_location can reach initMapLocation,
        // and onDestroy relies on the client being set here.
        mLocationOption = AMapLocationClientOption()
        mLocationClient = AMapLocationClient(this)
        tv_location.setOnClickListener {
            // Location starts only when all five permissions are granted, and if any is refused a
            // message points the user to the settings screen.
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "即将重新申请的权限是程序必须依赖的权限",
                        "我已明白",
                        "取消"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "您需要去应用程序设置当中手动开启权限",
                        "我已明白",
                        "取消"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        initMapLocation()
                    } else {
                        show("请到设置界面开启该权限")
                    }
                }
        }
    }

    private fun initMapLocation() {
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //初始化定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener)
        //单次定位
        mLocationOption.isOnceLocation = true
        // Options are set again after the once flags change so the client uses them, and the stop
        // before the start ends any earlier request, so each tap begins a fresh single fix.
        mLocationOption.isOnceLocationLatest = true
        mLocationClient.setLocationOption(mLocationOption)
        //关闭定位
        mLocationClient.stopLocation()
        //启动定位
        mLocationClient.startLocation()
    }

    /**
     * A null address leaves the form as laid out, and the city label is replaced only when a
     * province is set, so a new address keeps the label's layout text.
     */
    private fun initAddress(address: AddressBean?) {
        address?.let {
            tv_name.setText(it.name)
            tv_phone.setText(it.phone)
            if (!TextUtils.isEmpty(it.province)) {
                tv_city.text = "${it.province}${it.city}${it.district}"
            }
            if (!TextUtils.isEmpty(it.street)) {
                tv_address.setText(it.street)
            }
            check_toggle.isChecked = it.isDefault == 1
        }
    }

    private fun showPickerView() { //弹出选择器
        // Hides the soft keyboard so it does not cover the picker.
        KeyboardHelper.hindSoftInputMethod(this)
        val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) { //返回的分别是三个级别的选中位置
                // Indices come from the picker. For example, selections (2, 0, 3) give province 2,
                // its first city and that city's fourth district, and an empty list gives ""
                // instead of an index error.
                val opt1tx =
                    if (options1Items.size > 0) options1Items[options1].pickerViewText else ""
                val opt2tx =
                    if (options2Items.size > 0 && options2Items[options1].size > 0) options2Items[options1][options2] else ""
                val opt3tx = if (options2Items.size > 0
                    && options3Items[options1].size > 0
                    && options3Items[options1][options2].size > 0
                ) options3Items[options1][options2][options3]
                else ""
                // The three parts replace bean's area fields, and the label shows them joined
                // without separators.
                bean?.let {
                    it.province = opt1tx;
                    it.city = opt2tx;
                    it.district = opt3tx;
                }
                val tx = opt1tx + opt2tx + opt3tx
                tv_city.text = tx
            }
        })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build()
        // The picker gets the lists as they stand when it opens.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        //三级选择器
        pvOptions.show()
    }

    private fun initJsonData() { //解析数据
        // Runs on the worker thread started in initViewAndData.
        val JsonData: String = GetJsonDataUtil().getJson(this, "province.json") //获取assets目录下的json文件数据
        val jsonBean: ArrayList<JsonBean> = parseData(JsonData)
        // Each province appends exactly one entry to options2Items and one to options3Items, which
        // keeps the index alignment with options1Items.
        runOnUiThread {
            options1Items = jsonBean
            for (i in jsonBean.indices) { //遍历省份
                val cityList = ArrayList<String>() //该省的城市列表（第二级）
                val province_AreaList = ArrayList<List<String>>() //该省的所有地区列表（第三级）
                for (c in jsonBean[i].cityList.indices) { //遍历该省份的所有城市
                    val cityName = jsonBean[i].cityList[c].name
                    cityList.add(cityName) //添加城市
                    val city_AreaList = ArrayList<String>() //该城市的所有地区列表
                    city_AreaList.addAll(jsonBean[i].cityList[c].area)
                    province_AreaList.add(city_AreaList) //添加该省所有地区数据
                }
//添加城市数据
                options2Items.add(cityList)
//添加地区数据
                options3Items.add(province_AreaList)
            }
        }
    }

    /**
     * Parses the array one element at a time with Gson. On any error the stack trace is printed
     * and the provinces parsed so far are returned, so bad input gives a shorter or empty list.
     */
    fun parseData(result: String): ArrayList<JsonBean> { //Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }

    override fun onBackPressed() {
        val nameStr = tv_name.text.toString().trim()
        val phoneStr = tv_phone.text.toString().trim()
        val city = tv_city.text.toString().trim()
        val address = tv_address.text.toString().trim()
        // Text fields are copied into bean before the comparison, so the check sees the current
        // form, while the area parts are already in bean from the picker or the location fix.
        bean?.let {
            it.name = nameStr
            it.phone = phoneStr
            it.street = address
            if (check_toggle.isChecked) {
                it.isDefault = 1
            } else {
                it.isDefault = 0
            }
        }
        // Equal string forms count as no change, so the screen closes without asking. With no
        // normalBean the left side is null and this check cannot match.
        if(normalBean?.toString()==bean.toString()){
            super.onBackPressed()
            return
        }
        // A form with every field blank also closes without asking.
        if (TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(phoneStr) && TextUtils.isEmpty(city) && TextUtils.isEmpty(
                address
            )
        ) {
            super.onBackPressed()
        } else {
            // Otherwise a dialog offers to discard, which finishes the screen, or to save through
            // createAddress. The screen stays open if saving fails validation or the server
            // rejects it.
            val v =
                LayoutInflater.from(this@CreateAddressActivity)
                    .inflate(R.layout.dialog_view, null)
            val dialog = AlertDialog.Builder(this@CreateAddressActivity)
                .setView(v)
                .show()
            val tv_msg = v.findViewById<TextView>(R.id.tv_content)
            tv_msg.text = "是否保存地址？"
            val bt_cancel = v.findViewById<Button>(R.id.bt_cancel)
            val btConfirm = v.findViewById<Button>(R.id.bt_confirm)
            bt_cancel.setOnClickListener {
                dialog.dismiss()
                finish()
            }
            bt_cancel.text = "不保存"
            btConfirm.setOnClickListener {
                dialog.dismiss()
                createAddress()
            }
            btConfirm.text = "保存"
            // Transparent window background so only the inflated layout is visible.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Only this overload, the one that takes a PersistableBundle, stores bean under DATA.
        outState.putSerializable(DATA, bean)

    }

    /**
     * Checks the name, then the phone (present and passing isPhone), then the street and city
     * label, and stops at the first failure with a message. Only a form that passes all checks is
     * posted.
     */
    fun createAddress() {
        val nameStr = tv_name.text.toString().trim()
        val phoneStr = tv_phone.text.toString().trim()
        val city = tv_city.text.toString().trim()
        val address = tv_address.text.toString().trim()
        if (TextUtils.isEmpty(nameStr)) {
            show("姓名不能为空")
            return
        }
        if (TextUtils.isEmpty(phoneStr)) {
            show("手机号不能为空")
            return
        }
        if (!phoneStr.isPhone()) {
            show("手机号格式错误")
            return
        }
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(city)) {
            show("地址不能为空")
            return
        }
        // Same copy as in onBackPressed, so the request carries the current field values.
        bean?.let {
            it.name = nameStr
            it.phone = phoneStr
            it.street = address
            if (check_toggle.isChecked) {
                it.isDefault = 1
            } else {
                it.isDefault = 0
            }
            // With no current user in DBManager, nothing is sent and no message is shown.
            DBManager.getCurrentUser()?.let {
                // The current user's id and token are sent together with bean's fields, and the
                // last argument is a fixed label string.
                request(getHttpApi().addAdress(
                    it.userId, it.token, bean!!.addrId,
                    bean!!.name,
                    bean!!.phone, bean!!.province, bean!!.city, bean!!.district, bean!!.street, bean!!.isDefault, "家"
                ), object : HttpObserver<BaseBean<AddressBean>>() {
                    // The server message is shown in every case, and the screen closes only when
                    // statusCode is 1, so the form stays open for another try.
                    override fun onSuccess(t: BaseBean<AddressBean>) {
                        show(t.msg)
                        if (t.statusCode == 1) {
                            finish()
                        }
                    }
                })
            }
        }
    }
    /**
     * Created in initViewAndData and released in onDestroy.
     */
    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption

    override fun onDestroy() {
        super.onDestroy()
        // Stops any locating still under way and releases the client with its listener.
        mLocationClient.onDestroy()
    }
}
