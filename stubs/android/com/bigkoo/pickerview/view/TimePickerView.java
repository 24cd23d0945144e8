// Stand-in for the Android-PickerView library: a DatePicker limited to the given range; confirm
// hands on the chosen day at 00:00.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final Calendar start;
    private final Calendar end;
    private final OnTimeSelectListener listener;

    /**
     * The library builds TimePickerView from a PickerOptions; this stub takes the range and
     * listener directly, with an empty title and a fixed divider colour.
     */
    public TimePickerView(Context context, Calendar start, Calendar end, OnTimeSelectListener listener) {
        super(context, "", 0xFFDDDDDD);
        this.start = start;
        this.end = end;
        this.listener = listener;
    }

    @Override
    View createContent() {
        DatePicker picker = new DatePicker(context);
        if (start != null) picker.setMinDate(start.getTimeInMillis());
        if (end != null) picker.setMaxDate(end.getTimeInMillis());
        return picker;
    }

    @Override
    void onConfirm(View content) {
        DatePicker picker = (DatePicker) content;
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(day.getTime(), content);
    }
}
