/*
 * Gathers several named HomeBean lists and one Recommend list into one read-only value, each list
 * held in its own property.
 */
package com.meldarel.yidao.bean

data class HomeListBean(
    val auction: List<Recommend>,
    val broadcast: List<HomeBean>,
    val daily: List<HomeBean>,
    val days: List<HomeBean>,
    val love: List<HomeBean>,
    val masterpieces: List<HomeBean>,
    val newPeople: List<HomeBean>,
    val rotation: List<HomeBean>
)
