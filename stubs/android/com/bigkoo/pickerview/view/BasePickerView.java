// Stand-in for the Android-PickerView library: the dialog every picker shows, with a title, a
// divider line, the picker's own content, and 确定/取消 buttons; 确定 hands the choice on.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BasePickerView {
    protected final Context context;
    private final String title;
    private final int dividerColor;

    BasePickerView(Context context, String title, int dividerColor) {
        this.context = context;
        this.title = title;
        this.dividerColor = dividerColor;
    }

    abstract View createContent();

    abstract void onConfirm(View content);

    public void show() {
        View content = createContent();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(content);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> onConfirm(content))
                .show();
    }
}
