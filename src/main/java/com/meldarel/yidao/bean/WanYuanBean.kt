package com.meldarel.yidao.bean

//趣味万元交互桶首页数据
data class WanYuanBean(
    val annualCollect: String,
    val annualTurnover: String,
    val characters: List<Character>,
    val rotation: List<Recommend>
)
