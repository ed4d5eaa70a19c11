/*
 * Drives the home screen: a strip of the twelve months of the current year, a calendar and a list
 * of that month's events loaded through the app's database helper. arrEvents and arrMonths are
 * filled in place and shared by reference with their adapters, so each reload clears the list,
 * refills it, re-marks the calendar and notifies the adapter. The month field is zero-based and is
 * passed to the database as month + 1. Tapping a calendar date scrolls the outer view to that
 * day's first event. Editing and deleting are allowed only for events scheduled after the current
 * time, and a confirmed delete also cancels the event's broadcast alarm.
 */
package com.solvimex.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvimex.SolviMexApp;
import com.solvimex.R;
import com.solvimex.activity.HomeActivity;
import com.solvimex.adapter.EventListAdapter;
import com.solvimex.adapter.MonthsAdapter;
import com.solvimex.customview.CalendarListener;
import com.solvimex.customview.CustomCalendarView;
import com.solvimex.model.EventModel;
import com.solvimex.model.MonthModel;
import com.solvimex.receiver.ScheduledSMSReceiver;
import com.solvimex.util.Constants;
import com.solvimex.util.DateUtils;
import com.solvimex.util.DisplayDialog;
import com.solvimex.util.Preference;
import com.solvimex.util.Utils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class HomeFragment extends BaseFragment implements EventListAdapter.onRecycleItemClickListener, MonthsAdapter.onMonthChangeListener {

    /**
     * month is zero-based, as from Calendar.MONTH. year is set once, to the current year, in
     * initializeComponent.
     */
    private int month, year;
    private NestedScrollView nsvParent;
    private RecyclerView rvEventList;
    private LinearLayout llEmptyView;
    private EventListAdapter mEventListAdapter;
    private CustomCalendarView cvCalendar;
    /**
     * Shared with MonthsAdapter and rebuilt by addMonthToArrayList. It must be cleared before each
     * rebuild, or twelve more entries are appended.
     */
    private ArrayList<MonthModel> arrMonths = new ArrayList<>();
    /**
     * Shared with EventListAdapter and kept sorted by time, so an adapter position passed to the
     * click callbacks is an index into this list.
     */
    private ArrayList<EventModel> arrEvents = new ArrayList<>();
    private MonthsAdapter mMonthsAdapter;
    /**
     * Holds the last date that caused a scroll, so tapping the same date again does nothing. An
     * upward scroll resets it to null so that date can scroll again.
     */
    private Date mLastSelectedDate = null;

    @Override
    protected int defineLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initializeComponent(View view) {

        nsvParent = view.findViewById(R.id.fragment_home_nsvParent);
        RecyclerView mRvMonths = view.findViewById(R.id.fragment_home_rvMonths);
        cvCalendar = view.findViewById(R.id.fragment_home_cvCalendar);
        rvEventList = view.findViewById(R.id.fragment_home_rvEventList);
        llEmptyView = view.findViewById(R.id.fragment_home_llEmptyView);
        Button btnCustomEvent = view.findViewById(R.id.fragment_home_btnCustomEvent);

        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        cvCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        cvCalendar.setShowOverflowDate(false);/*Shows days before and after month which are not within month bounds*/
        cvCalendar.refreshCalendar(currentCalendar); // Refresh Current Month

        cvCalendar.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {

                if (mLastSelectedDate == null || !mLastSelectedDate.equals(date)) {
                    mLastSelectedDate = date;
                    Calendar mCalendarSelectedDate = Calendar.getInstance();
                    mCalendarSelectedDate.setTime(date);

                    // These carry over between iterations: an event with a null field reuses the
                    // value read for an earlier event.
                    String strEventDate = "";
                    String strScheduleDate = "";
                    String strScheduleTime = "00:00 AM";

                    for (int i = 0; i < arrEvents.size(); i++) {

                        if (arrEvents.get(i).getEventDate() != null) {
                            strEventDate = arrEvents.get(i).getEventDate();
                        }

                        if (arrEvents.get(i).getScheduleDate() != null) {
                            strScheduleDate = arrEvents.get(i).getScheduleDate();
                        }

                        if (arrEvents.get(i).getScheduleTime() != null) {
                            strScheduleTime = arrEvents.get(i).getScheduleTime();
                        }

                        if (arrEvents.get(i).isPredefined()) {
                            Calendar mCalendarForEventDate = DateUtils.formatDateAndTimeStringToCalendar(strEventDate, strScheduleTime);

                            // Only the day of the month is compared. This works because the list
                            // holds one month's events. Events are in time order, so the break
                            // stops at the earliest event on that day; for example, tapping the
                            // 14th scrolls to the first event dated the 14th.
                            if (mCalendarForEventDate.get(Calendar.DAY_OF_MONTH) == mCalendarSelectedDate.get(Calendar.DAY_OF_MONTH)) {
                                // Row i of the list is taken to be event i; with nested scrolling
                                // off, the list sits inside nsvParent, so the row's offset plus the
                                // list's own top is the scroll target, shifted down by 30 pixels.
                                float y = rvEventList.getTop() + rvEventList.getChildAt(i).getY();
                                nsvParent.smoothScrollTo(0, (int) y + 30);
                                break;
                            }

                        } else {
                            // Custom events are matched on their schedule date, whereas predefined
                            // ones use their event date.
                            Calendar mCalendarForScheduleDate = DateUtils.formatDateAndTimeStringToCalendar(strScheduleDate, strScheduleTime);

                            if (mCalendarForScheduleDate.get(Calendar.DAY_OF_MONTH) == mCalendarSelectedDate.get(Calendar.DAY_OF_MONTH)) {
                                float y = rvEventList.getTop() + rvEventList.getChildAt(i).getY();
                                nsvParent.smoothScrollTo(0, (int) y + 30);
                                break;
                            }
                        }
                    }
                }
            }

            // Left empty: month switching comes from the month strip through onMonthChange.
            @Override
            public void onMonthChanged(Date date) {

            }
        });

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvMonths.setLayoutManager(mLinearLayoutManager);
        mRvMonths.setHasFixedSize(true);
        mMonthsAdapter = new MonthsAdapter(getActivity(), arrMonths, this);
        mRvMonths.setAdapter(mMonthsAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvEventList.setLayoutManager(mLayoutManager);
        // The outer NestedScrollView moves the whole list, which the date-tap scroll relies on.
        rvEventList.setNestedScrollingEnabled(false);
        rvEventList.setHasFixedSize(true);
        mEventListAdapter = new EventListAdapter(getActivity(), arrEvents, this);
        rvEventList.setAdapter(mEventListAdapter);

        // year and month must be set before the two calls below, which read them. mMonthsAdapter
        // must also exist, because addMonthToArrayList notifies it.
        Calendar mCalendar = Calendar.getInstance();
        year = mCalendar.get(Calendar.YEAR);

        month = mCalendar.get(Calendar.MONTH);
        addMonthToArrayList();
        getEventDataFromDatabase();

        // Every event, custom ones included, is marked on the calendar by its event date.
        for (int i = 0; i < arrEvents.size(); i++) {
            cvCalendar.markDayAsSelectedDay(arrEvents.get(i).getEventDate());
        }

        if (nsvParent != null) {
            nsvParent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        Log.i(TAG, "Scroll DOWN");
                    }
                    // Only an upward scroll changes state; the other branches just log.
                    if (scrollY < oldScrollY) {
                        mLastSelectedDate = null;
                        Log.i(TAG, "Scroll UP");
                    }

                    if (scrollY == 0) {
                        Log.i(TAG, "TOP SCROLL");

                    }

                    // Bottom is reached when scrollY equals content height minus viewport height;
                    // for example, 2000 − 800 = 1200.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        Log.i(TAG, "BOTTOM SCROLL");
                    }
                }
            });
        }

        mEventListAdapter.notifyDataSetChanged();
        btnCustomEvent.setOnClickListener(this);
    }

    /**
     * Method is used to get data from database
     */
    private void getEventDataFromDatabase() {
        // Predefined events are included only when this preference is true, and it defaults to
        // false. Custom events are always loaded.
        if (Preference.getInstance().getPreferenceData("IS_PREDEFINE_SELECTED", false)) {
            // Calendar months run from 0 to 11, so March (2) is fetched as 3.
            arrEvents.addAll(SolviMexApp.getInstance().getDatabaseHelper().fetchPredefineEventForSpecificMonth(month + 1, year));
        }
        arrEvents.addAll(SolviMexApp.getInstance().getDatabaseHelper().fetchCustomEventForSpecificMonth(month + 1, year));

        // Predefined events sort at midnight of their event date and custom ones at their
        // scheduled date and time. Events at the same moment compare as equal and keep their
        // order.
        Collections.sort(arrEvents, new Comparator<EventModel>() {
            @Override
            public int compare(EventModel o1, EventModel o2) {
                Calendar mCalendar1, mCalendar2;
                if (o1.isPredefined()) {
                    mCalendar1 = DateUtils.formatDateAndTimeStringToCalendar(o1.getEventDate(), "00:00 AM");
                } else {
                    mCalendar1 = DateUtils.formatDateAndTimeStringToCalendar(o1.getScheduleDate(), o1.getScheduleTime());
                }

                if (o2.isPredefined()) {
                    mCalendar2 = DateUtils.formatDateAndTimeStringToCalendar(o2.getEventDate(), "00:00 AM");
                } else {
                    mCalendar2 = DateUtils.formatDateAndTimeStringToCalendar(o2.getScheduleDate(), o2.getScheduleTime());
                }

                return mCalendar1.compareTo(mCalendar2);
            }
        });

        // This method toggles between the list and the empty view itself, so callers only need to
        // notify the adapter.
        if (arrEvents.size() > 0) {
            rvEventList.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        } else {
            rvEventList.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method is used to add month into array list
     */
    private void addMonthToArrayList() {
        // getMonths() ends with a thirteenth, empty name, which the strip leaves out.
        String[] months = new DateFormatSymbols().getMonths();

        // Index i is the zero-based month. It is passed to the database as i + 1 to check whether
        // that month of the current year has a custom event.
        for (int i = 0; i < 12; i++) {
            MonthModel mMonthModel = new MonthModel();
            mMonthModel.setHasCustomEvent(SolviMexApp.getInstance().getDatabaseHelper().fetchHasCustomEvent(i + 1, year));
            // Keeps the first two characters of the locale's month name, so "January" becomes
            // "Ja". This needs names at least two characters long.
            mMonthModel.setMonthName(months[i].substring(0, 2));
            // Exactly one entry, the one matching the month field, is flagged as selected.
            mMonthModel.setSelected(i == month);
            arrMonths.add(mMonthModel);
        }
        mMonthsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRowItemClick(int mPosition) {

        // Custom events always open their details with their own id. Predefined events open them
        // only when their description is non-empty, and pass 0 as the id.
        if (!arrEvents.get(mPosition).isPredefined()) {
            DisplayDialog.getInstance().showEventDetailsDialog(getActivity(), arrEvents.get(mPosition).getEventId(), arrEvents.get(mPosition));

        } else {
            if (arrEvents.get(mPosition).getEventDescription() != null && arrEvents.get(mPosition).getEventDescription().length() > 0) {
                DisplayDialog.getInstance().showEventDetailsDialog(getActivity(), 0, arrEvents.get(mPosition));
            }
        }
    }

    @Override
    public void onEditClick(final int mPosition) {
        Calendar mCalendar = Calendar.getInstance();
        Calendar mCalendar1 = DateUtils.formatDateAndTimeStringToCalendar(arrEvents.get(mPosition).getScheduleDate(), arrEvents.get(mPosition).getScheduleTime());

        // Editing is allowed only when the scheduled moment is strictly after now; otherwise a
        // snackbar explains why it is refused.
        if (mCalendar1.after(mCalendar)) {
            AddCustomEventFragment mAddCustomEventFragment = new AddCustomEventFragment();
            Bundle mBundle = new Bundle();
            mBundle.putParcelable(Constants.BUNDLE_EVENT_DETAILS, arrEvents.get(mPosition));
            mAddCustomEventFragment.setArguments(mBundle);
            // The target fragment and request code route the add or edit result back to
            // onActivityResult, which reloads everything.
            mAddCustomEventFragment.setTargetFragment(this, Constants.REQUEST_CODE_HOME_TARGET_FRAGMENT);
            addFragment(R.id.activity_home_flContainer, this, mAddCustomEventFragment, false);

        } else {
            Utils.showSnackBar(getActivity(), rvEventList, getString(R.string.alert_you_can_not_edit), "", "", null);
        }
    }

    @Override
    public void onDeleteClick(final int mPosition) {
        Calendar mCalendar = Calendar.getInstance();
        Calendar mCalendar1 = DateUtils.formatDateAndTimeStringToCalendar(arrEvents.get(mPosition).getScheduleDate(), arrEvents.get(mPosition).getScheduleTime());

        // The same rule as for editing: only a future schedule can be deleted, and the delete
        // waits for the user to confirm.
        if (mCalendar1.after(mCalendar)) {
            DisplayDialog.getInstance().displayDialog(getActivity(), "",
                    getString(R.string.alert_delete_event),
                    getString(R.string.yes),
                    getString(R.string.no), false, true, new DisplayDialog.DialogButtonListener() {
                        @Override
                        public void onPositiveButtonClicked() {
                            // If the database delete fails, the list and calendar stay unchanged
                            // and a retry message is shown.
                            if (SolviMexApp.getInstance().getDatabaseHelper().deleteEvents(arrEvents.get(mPosition).getEventId())) {

                                if (getActivity() != null) {
                                    AlarmManager mAlarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                    Intent intent = new Intent(getActivity(), ScheduledSMSReceiver.class);
                                    // cancel only removes an alarm whose PendingIntent matches
                                    // this one: the same receiver intent and the event id as the
                                    // request code.
                                    PendingIntent sender = PendingIntent.getBroadcast(getActivity(), arrEvents.get(mPosition).getEventId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    if (mAlarmManager != null) {
                                        mAlarmManager.cancel(sender);
                                    }
                                }

                                Utils.showSnackBar(getActivity(), cvCalendar, getString(R.string.alert_event_deleted_successfully), "", "", null);

                                // Removal comes after the id has been read for the delete and the
                                // alarm. Removing shifts later entries down by one.
                                arrEvents.remove(mPosition);
                                if (arrEvents.size() > 0) {
                                    rvEventList.setVisibility(View.VISIBLE);
                                    llEmptyView.setVisibility(View.GONE);
                                } else {
                                    rvEventList.setVisibility(View.GONE);
                                    llEmptyView.setVisibility(View.VISIBLE);
                                }
                                mEventListAdapter.notifyDataSetChanged();
                                // Clears the calendar marks before the remaining events re-mark
                                // their days, so the deleted event's day loses its mark.
                                cvCalendar.onMonthChangeCalendarRefresh(month);
                                for (int i = 0; i < arrEvents.size(); i++) {
                                    cvCalendar.markDayAsSelectedDay(arrEvents.get(i).getEventDate());
                                }
                                mEventListAdapter.notifyDataSetChanged();
                                // The month strip is rebuilt so each month's has-custom-event flag
                                // reflects the deletion.
                                arrMonths.clear();
                                addMonthToArrayList();

                            } else {
                                Utils.showSnackBar(getActivity(), cvCalendar, getString(R.string.alert_try_again_later), "", "", null);
                            }
                        }

                        @Override
                        public void onNegativeButtonClicked() {
                        }
                    });
        } else {
            Utils.showSnackBar(getActivity(), rvEventList, getString(R.string.alert_you_can_not_delete), "", "", null);
        }
    }

    @Override
    public void onMonthChange(int selectedMonth) {
        // The calendar switches to the chosen month before the list reloads. month must be
        // assigned before getEventDataFromDatabase, which reads it, and the list is cleared first
        // so the previous month's events don't remain.
        cvCalendar.onMonthChangeCalendarRefresh(selectedMonth);
        mMonthsAdapter.notifyDataSetChanged();
        arrEvents.clear();
        month = selectedMonth;
        getEventDataFromDatabase();

        for (int i = 0; i < arrEvents.size(); i++) {
            cvCalendar.markDayAsSelectedDay(arrEvents.get(i).getEventDate());
        }

        mEventListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch then handles only the add-event
        // button, which opens an empty form with the same result routing as edit.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_home_btnCustomEvent:
                AddCustomEventFragment mAddCustomEventFragment = new AddCustomEventFragment();
                mAddCustomEventFragment.setTargetFragment(this, Constants.REQUEST_CODE_HOME_TARGET_FRAGMENT);
                addFragment(R.id.activity_home_flContainer, this, mAddCustomEventFragment, false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; any other result leaves the list, calendar and month
        // strip as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CODE_HOME_TARGET_FRAGMENT:
                    arrEvents.clear();
                    getEventDataFromDatabase();

                    // The marks are cleared first, so a day that lost its event is no longer
                    // marked.
                    cvCalendar.onMonthChangeCalendarRefresh(month);
                    for (int i = 0; i < arrEvents.size(); i++) {
                        cvCalendar.markDayAsSelectedDay(arrEvents.get(i).getEventDate());
                    }

                    mEventListAdapter.notifyDataSetChanged();
                    arrMonths.clear();
                    // The months are rebuilt so a newly added or edited event updates that month's
                    // has-custom-event flag.
                    addMonthToArrayList();
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, this restores the host screen's title, shows the tab
        // layout and hides the save icon. The casts assume the host is HomeActivity.
        if (!hidden && getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(true);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_home), false);
            ((HomeActivity) getActivity()).setSaveIconVisibility(false);
        }
    }
}
