package com.meldarel.yidao.bean

//app版本更新数据
data class VersionBean(
    val message: String,
    val type: String,
    val versionCode: Int,
    val versionId: Int,
    val versionName: String,
    val versionQr: String,
    val versionUrl: String
)
