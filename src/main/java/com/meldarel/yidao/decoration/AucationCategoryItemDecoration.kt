/*
 * Draws white vertical lines between the columns of a vertically scrolling GridLayoutManager and
 * gives items at even adapter positions a 1dp right gap. getItemOffsets sets those gaps during
 * layout. onDraw later reads them back as decoration widths to place each line just right of its
 * item. With a null Context no colour is set, and onDraw draws nothing.
 */
package com.meldarel.yidao.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldarel.yidao.R
import com.youth.banner.util.BannerUtils

/**
 * Description   :自定义竖线分割线
 */
class AucationCategoryItemDecoration : RecyclerView.ItemDecoration {
    var mDivider: ColorDrawable? = null
    /**
     * Line thickness: 1dp converted to pixels for the screen density.
     */
    var leftRight: Int = BannerUtils.dp2px(1f)


    constructor(context: Context?) : super() {
        if (context != null) {
            mDivider =
                ColorDrawable(context.resources.getColor(R.color.white))
        }
    }

    //拿到指定recyclerView 来画分割线
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (mDivider == null) {
            return
        }
        // Throws if the RecyclerView has no GridLayoutManager.
        val lm = parent.layoutManager as GridLayoutManager
        val spanSizeLookup = lm.spanSizeLookup
        val spanCount = lm.spanCount
        val childCount = parent.childCount

        if (lm.orientation == GridLayoutManager.VERTICAL) {
            for (i in 0 until childCount) {
                // Example: with spanCount 2 and 3px of left plus right decoration, clearWidth is
                // 3*2/3 = 2. With a 3px leftRight, centerLeft is (2+1-3)/2 = 0, so the line starts
                // exactly at child.right.
                val child = parent.getChildAt(i)
                //按列数折算的左右装饰宽度
                val clearWidth = ((lm.getLeftDecorationWidth(child)
                        + lm.getRightDecorationWidth(child)).toFloat() * spanCount / (spanCount + 1))

                //分割线相对item右边缘的偏移
                val centerLeft = (clearWidth + 1f - leftRight) / 2
                val position = parent.getChildAdapterPosition(child)

                val spanSize = spanSizeLookup.getSpanSize(position)
                //获取该图片是第几列 从0开始,(0,1,2,3)
                val spanIndex = spanSizeLookup.getSpanIndex(position, lm.spanCount)

                //获取该图片是第几行 从0开始
                val spanGroupIndex= spanSizeLookup.getSpanGroupIndex(position, spanCount)
                val isFirst=spanGroupIndex==0
                // An item is in the last column when its start span plus its width reaches
                // spanCount. With 2 spans, spanIndex 1 and spanSize 1 give 2, so no line is drawn
                // after it.
                val isRight=spanIndex+spanSize==spanCount
                if (!isRight) {
                    //不是最后一列,在item右边画分割线
                    val left = (child.right + centerLeft).toInt()
                    val right = left + leftRight
                    val top =  if (isFirst) child.top+child.paddingTop else child.top
                    Log.d("top===", "ce==${top}")
                    val bottom = child.bottom + child.paddingBottom

                    mDivider!!.setBounds(left, top, right, bottom)
                    mDivider!!.draw(c)
                }
            }
        }

    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager //要求LayoutManager为GridLayoutManager
        val childPostion = parent.getChildAdapterPosition(view) //获得当前Item的位置
        // With spanCount 2 and span size 1 everywhere, even positions form the left column, so
        // only they get the gap on their right.
        if (childPostion%2==0){
            outRect.set(0,0,BannerUtils.dp2px(1f),0)
        }else{
            outRect.set(0,0,0,0)
        }
    }



}
