/*
 * Binds news items into list rows, showing a text block, a divider and a picture, and hiding each
 * part whose field is empty. Each picture is loaded by Glide as a bitmap into a custom target
 * rather than straight into the view, so the row can size the image view itself. The target's
 * callback sets the view's height to keep the picture's aspect ratio at the screen width less 10
 * dp each side. The returned target is kept in the image's tag, so clearing it must happen at the
 * start of each bind, before the new load replaces the tag.
 */
package com.meldarel.yidao.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldarel.yidao.R
import com.meldarel.yidao.news.NewsContentBean
import com.meldarel.yidao.util.DisplayUtils
import kotlinx.android.synthetic.main.item_news_info.view.*

class NewsInfoAdapter : BaseQuickAdapter<NewsContentBean, BaseViewHolder>(R.layout.item_news_info, null) {
    override fun convert(helper: BaseViewHolder, item: NewsContentBean) {
        helper.itemView.apply {
            // The divider is made visible again on every bind because the branches below may hide
            // it, and a recycled holder would otherwise keep the hidden state from an earlier
            // item.
            v_line.visibility = View.VISIBLE
            // The load started for the holder's earlier item is kept in the image's tag and
            // cancelled here, so its bitmap can no longer land in this row.
            Glide.with(context).clear(image.tag as Target<*>?)
            // Null or empty text hides both the text and the divider.
            if(TextUtils.isEmpty(item.content)){
                tvContent.visibility = View.GONE
                v_line.visibility = View.GONE
            }else{
                tvContent.visibility = View.VISIBLE
                tvContent.text = item.content
            }
            // With no picture, the image, its container and the divider are all hidden.
            if (TextUtils.isEmpty(item.image)) {
                image.visibility = View.GONE
                v_line.visibility = View.GONE
                rl_image.visibility = View.GONE
            } else {
                var imageUrl = item.image
                image.visibility = View.VISIBLE
                rl_image.visibility = View.VISIBLE
                // Only addresses starting with "http" get a requested width; the other branch
                // loads with no size override.
                if (imageUrl!!.startsWith("http")) {
                    // For example, a 1080 px screen where dip2px gives 30 for 10 dp yields a width
                    // of 1080 - 60 = 1020.
                    var screenWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 10F) * 2
                    var options = RequestOptions()
                    options.centerCrop()
                    // into returns the target itself, and that is what the clear at the top of the
                    // next bind reads back from the tag.
                    image.tag = Glide.with(context)
                            .asBitmap()
                            .override(screenWidth, -1)
                            .load(imageUrl)
                            .thumbnail(0.2f)
                            .apply(options)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // Height that keeps the bitmap's aspect ratio at the given width
                                    var imageHeight = resource.height * screenWidth / resource.width
                                    var layoutParams = image.layoutParams
                                    // In Int arithmetic the multiply comes first, so a 800×600
                                    // bitmap at width 1020 gives 600 * 1020 / 800 = 765, not a
                                    // value cut down by an early division.
                                    layoutParams.height = imageHeight
                                    image.setImageBitmap(resource)
                                    image.layoutParams = layoutParams
                                }
                            })
                } else {
                    var options = RequestOptions()
                    options.centerCrop()
                    image.tag = Glide.with(context)
                            .asBitmap()
                            .load(imageUrl)
                            .thumbnail(0.2f)
                            .apply(options)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // In this branch the width is worked out only when the bitmap
                                    // arrives, and the height rule is the same as above.
                                    var screenWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 10F) * 2

                                    var imageHeight = resource.height * screenWidth / resource.width
                                    var layoutParams = image.layoutParams
                                    layoutParams.height = imageHeight
                                    image.layoutParams = layoutParams
                                    image.setImageBitmap(resource)
                                }
                            })
                }

            }


        }
    }
}
