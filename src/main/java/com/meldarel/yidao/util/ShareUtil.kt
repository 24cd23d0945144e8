package com.meldarel.yidao.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.meldarel.yidao.util.WECHAT_APP_ID as APP_ID

object ShareUtil {
    val WECHAT_APP_ID: String = APP_ID

    /**
     * Shares url as a web page to a WeChat chat. The page's thumbnail is imageUrl cropped to
     * 150x150; if it can't be loaded the page is shared without one. A refused request (no WeChat)
     * shows 请安装微信.
     */
    fun share(api: IWXAPI, activity: Activity, title: String, desc: String, url: String, imageUrl: String) {
        // The send waits for the thumbnail load, so the share starts when Glide answers, not when
        // share returns.
        Glide.with(activity).asBitmap().load(imageUrl).centerCrop().into(object : CustomTarget<Bitmap>(150, 150) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                send(api, title, desc, url, resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                send(api, title, desc, url, null)
            }

            // The bitmap is already handed to the message, so clearing needs no work.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun send(api: IWXAPI, title: String, desc: String, url: String, thumb: Bitmap?) {
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = desc
        thumb?.let { message.setThumbImage(it) }
        val req = SendMessageToWX.Req()
        // A time stamp gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        // WXSceneSession sends to a chat, not to Moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession
        // sendReq returns false when the request can't be handed to WeChat.
        if (!api.sendReq(req)) show("请安装微信")
    }
}
