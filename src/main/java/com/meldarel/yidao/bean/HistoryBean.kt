/*
 * Holds one history string as a multi-item adapter entry whose item type starts at 1.
 */
package com.meldarel.yidao.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HistoryBean(var str:String) : MultiItemEntity{
    override var itemType: Int=1
}
