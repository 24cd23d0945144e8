/*
 * Draws vertical lines in the colorLine colour after every second attached child of a vertically
 * scrolling GridLayoutManager, and gives even adapter positions a 1dp right gap. getItemOffsets
 * sets the gaps during layout. onDraw reads them back as decoration widths to position each line.
 * Without a Context, mDivider stays null and onDraw returns at once.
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
class CategoryItemDecoration : RecyclerView.ItemDecoration {
    var mDivider: ColorDrawable? = null
    var leftRight: Int = BannerUtils.dp2px(1f)


    constructor(context: Context?) : super() {
        if (context != null) {
            mDivider =
                ColorDrawable(context.resources.getColor(R.color.colorLine))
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
                // Example: with spanCount 3 and 4px of left plus right decoration, clearWidth is
                // 4*3/4 = 3. With leftRight 3, centerLeft is (3+1-3)/2 = 0.5, which toInt drops
                // after it is added to child.right.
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
                // Items in row 0 start their line below the child's top padding; later rows start
                // at the child's top.
                val isFirst=spanGroupIndex==0

                // i counts only the children attached now, so which items get a line depends on
                // the first visible child, while getItemOffsets tests the adapter position.
                if (i%2==0){
                    //偶数位置的item在右边画分割线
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
        // getChildAdapterPosition gives -1 for a view without a position, and -1 % 2 is -1 in
        // Kotlin, so such a view gets no gap.
        if (childPostion%2==0){
            outRect.set(0,0,BannerUtils.dp2px(1f),0)
        }else{
            outRect.set(0,0,0,0)
        }
    }



}
