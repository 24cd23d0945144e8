/*
 * CheckBox whose toggle() does nothing, so clicks leave the checked state unchanged and only
 * setChecked changes it.
 */
package com.meldarel.yidao.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

public class MyCheck extends CheckBox{
    public MyCheck(Context context) {
        super(context);
    }

    public MyCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCheck(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Delegates unchanged, so press feedback and click listeners still run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void toggle() {
        // 禁止点击切换选中状态
    }
}
