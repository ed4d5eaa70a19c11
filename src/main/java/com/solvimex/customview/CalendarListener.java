/*
 * Callback for a calendar view: a picked date, or a month change.
 */
package com.solvimex.customview;

import java.util.Date;

public interface CalendarListener {

    void onDateSelected(Date date);

    void onMonthChanged(Date date);
}
