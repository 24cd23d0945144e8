/*
 * Its single mutable state field defaults to 0 when no value is supplied.
 */
package com.meldarel.yidao.bean

data class PaySuccessBean(
    var state: Int = 0
)
