/*
 * Wraps a typed data payload with mutable code, msg and statusCode, which defaults to 0.
 */
package com.meldarel.yidao.bean

class BaseBean<T>(
    var code: String,
    var msg: String,
    var statusCode:Int = 0,
    var data:T){
}
