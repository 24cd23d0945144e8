// Stand-in for the hongyang FlowLayout library: the tags a TagFlowLayout shows, one view per item.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * No notifyDataChanged here, unlike the library: call setAdapter again.
 */
public abstract class TagAdapter<T> {
    private final List<? extends T> datas;

    public TagAdapter(List<? extends T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
