/*
 * Passes the context and span count straight to GridLayoutManager and adds no behaviour of its
 * own.
 */
package com.meldarel.yidao.widght

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class MyGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
