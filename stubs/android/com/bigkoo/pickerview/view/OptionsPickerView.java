// Stand-in for the Android-PickerView library: up to three linked NumberPicker columns; the second
// column lists options2[first], the third options3[first][second].
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final int textColor;
    private final int textSize;
    private final OnOptionsSelectListener listener;
    private List<? extends T> options1;
    private List<? extends List<? extends T>> options2;
    private List<? extends List<? extends List<? extends T>>> options3;
    private NumberPicker[] columns;

    /**
     * The library builds its OptionsPickerView from a single PickerOptions; this stub takes the
     * builder's title, colours, text size and listener as separate arguments.
     */
    public OptionsPickerView(Context context, String title, int dividerColor, int textColor, int textSize,
                             OnOptionsSelectListener listener) {
        super(context, title, dividerColor);
        this.textColor = textColor;
        this.textSize = textSize;
        this.listener = listener;
    }

    public void setPicker(List<? extends T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    @Override
    View createContent() {
        LinearLayout row = new LinearLayout(context);
        int count = options3 != null ? 3 : options2 != null ? 2 : 1;
        columns = new NumberPicker[count];
        for (int i = 0; i < count; i++) {
            final int column = i;
            // setValue is overridden too, so a choice set from code also refills the columns right of it.
            NumberPicker p = new NumberPicker(context) {
                @Override
                public void setValue(int value) {
                    super.setValue(value);
                    changed(column);
                }
            };
            p.setOnValueChangedListener((picker, oldVal, newVal) -> changed(column));
            p.setWrapSelectorWheel(false);
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Text colour and size are applied only on API 29 and up, where NumberPicker gained
            // those setters; below that this stub drops them, while the library applies them on
            // every version.
            if (Build.VERSION.SDK_INT >= 29) {
                p.setTextColor(textColor);
                p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        context.getResources().getDisplayMetrics()));
            }
            columns[i] = p;
            row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(columns[0], options1);
        return row;
    }

    /** Refills the column right of {@code column} (and so on, as its choice goes back to 0). */
    private void changed(int column) {
        if (columns == null || column + 1 >= columns.length || columns[column + 1] == null) return;
        int first = columns[0].getValue();
        fill(columns[column + 1], column == 0 ? at(options2, first) : at(at(options3, first), columns[1].getValue()));
    }

    private static <E> E at(List<? extends E> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    private static void fill(NumberPicker p, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            Object o = items.get(i);
            texts[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(texts.length - 1);
        p.setDisplayedValues(texts);
        p.setValue(0);
    }

    @Override
    void onConfirm(View content) {
        listener.onOptionsSelect(columns[0].getValue(),
                columns.length > 1 ? columns[1].getValue() : 0,
                columns.length > 2 ? columns[2].getValue() : 0, content);
    }
}
