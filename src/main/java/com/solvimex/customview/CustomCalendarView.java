package com.solvimex.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Month calendar: a row of weekday initials, then the weeks of the shown month as rows of
 * {@link DayView} cells, seven columns each.
 */
public class CustomCalendarView extends LinearLayout {

    /**
     * First day of the shown month, at midnight.
     */
    private Calendar mCalendar;
    private int mFirstDayOfWeek = Calendar.SUNDAY;
    private boolean mShowOverflowDate = true;
    private CalendarListener mCalendarListener;
    /**
     * Cells of the shown month's days, the 1st at index 0.
     */
    private ArrayList<DayView> arrDayViews = new ArrayList<>();

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param firstDayOfWeek A Calendar day constant, such as Calendar.MONDAY, for the first column.
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        mFirstDayOfWeek = firstDayOfWeek;
    }

    /**
     * @param showOverflowDate true to show the neighbouring months' days, greyed, in the cells
     *                         before the 1st and after the month's last day; false leaves them empty.
     */
    public void setShowOverflowDate(boolean showOverflowDate) {
        mShowOverflowDate = showOverflowDate;
    }

    public void setCalendarListener(CalendarListener mCalendarListener) {
        this.mCalendarListener = mCalendarListener;
    }

    /**
     * Rebuilds the grid for the month of the given calendar, with no marks.
     */
    public void refreshCalendar(Calendar calendar) {
        mCalendar = Calendar.getInstance();
        mCalendar.clear();
        mCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        removeAllViews();
        arrDayViews.clear();

        LinearLayout llRow = addRow();
        String[] arrWeekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            addCell(llRow, new TextView(getContext()), arrWeekdays[(mFirstDayOfWeek - 1 + i) % 7 + 1].substring(0, 1), R.color.colorAccent);
        }

        // The grid starts on the last first-day-of-week on or before the 1st, and ends with the
        // week that holds the month's last day.
        Calendar mCalendarCell = (Calendar) mCalendar.clone();
        mCalendarCell.add(Calendar.DAY_OF_MONTH, -((mCalendar.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7));
        do {
            llRow = addRow();
            for (int i = 0; i < 7; i++) {
                DayView mDayView = new DayView(getContext());
                String day = String.valueOf(mCalendarCell.get(Calendar.DAY_OF_MONTH));
                if (mCalendarCell.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)) {
                    addCell(llRow, mDayView, day, R.color.colorDavyGray);
                    arrDayViews.add(mDayView);
                    final Date date = mCalendarCell.getTime();
                    mDayView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCalendarListener != null) {
                                mCalendarListener.onDateSelected(date);
                            }
                        }
                    });
                } else {
                    addCell(llRow, mDayView, mShowOverflowDate ? day : "", R.color.colorLavenderGray);
                }
                mCalendarCell.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (mCalendarCell.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH));
    }

    /**
     * Shows the given month (0-based) of the current year, with no marks, and reports its first
     * day to the listener's onMonthChanged.
     */
    public void onMonthChangeCalendarRefresh(int month) {
        Calendar mCalendarMonth = Calendar.getInstance();
        mCalendarMonth.set(mCalendarMonth.get(Calendar.YEAR), month, 1);
        refreshCalendar(mCalendarMonth);
        if (mCalendarListener != null) {
            mCalendarListener.onMonthChanged(mCalendar.getTime());
        }
    }

    /**
     * Marks the cell of the given date, as the database stores it (d/M/yyyy), when it falls in the
     * shown month; other dates change nothing.
     */
    public void markDayAsSelectedDay(String date) {
        Calendar mCalendarDate = Calendar.getInstance();
        try {
            mCalendarDate.setTime(new SimpleDateFormat("d/M/yyyy", Locale.US).parse(date));
        } catch (ParseException mE) {
            mE.printStackTrace();
            return;
        }

        if (mCalendarDate.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && mCalendarDate.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)) {
            DayView mDayView = arrDayViews.get(mCalendarDate.get(Calendar.DAY_OF_MONTH) - 1);
            mDayView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            mDayView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        }
    }

    /**
     * Adds a row of cells to the grid.
     */
    private LinearLayout addRow() {
        LinearLayout llRow = new LinearLayout(getContext());
        addView(llRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return llRow;
    }

    /**
     * Adds a cell of equal width to the row, with its text centred in the given colour resource.
     */
    private void addCell(LinearLayout llRow, TextView tvCell, String text, int colorRes) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tvCell.setText(text);
        tvCell.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        tvCell.setGravity(Gravity.CENTER);
        tvCell.setPadding(0, padding, 0, padding);
        llRow.addView(tvCell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
