package com.solvimex.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

/**
 * One day cell of {@link CustomCalendarView}, showing the day's number.
 */
public class DayView extends AppCompatTextView {

    public DayView(Context context) {
        super(context);
    }
}
