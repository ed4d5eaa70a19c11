/*
 * Shows the user's saved events from the app database in time order and lets the user view, edit,
 * delete or add one. The list is loaded and sorted when the view is built, and again when an add
 * or edit screen returns RESULT_OK with the add-event request code. Each load switches between the
 * recycler and an empty-state layout. Edit and delete are allowed only while the event's scheduled
 * date and time are still in the future, and a delete also cancels the event's pending alarm
 * broadcast. Add and edit screens are pushed over this one with this fragment as their target.
 */
package com.solvimex.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvimex.SolviMexApp;
import com.solvimex.R;
import com.solvimex.activity.HomeActivity;
import com.solvimex.adapter.EventListAdapter;
import com.solvimex.model.EventModel;
import com.solvimex.receiver.ScheduledSMSReceiver;
import com.solvimex.util.Constants;
import com.solvimex.util.DateUtils;
import com.solvimex.util.DisplayDialog;
import com.solvimex.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * EventListFragment contain the list of the events that are created by the user
 */
public class EventListFragment extends BaseFragment implements EventListAdapter.onRecycleItemClickListener {

    private RecyclerView rvEventList;
    /**
     * Backing list handed to the adapter by reference; every reload clears and refills it instead
     * of replacing it.
     */
    private ArrayList<EventModel> arrEvents = new ArrayList<>();
    private EventListAdapter mEventListAdapter;
    private LinearLayout llEmptyView;

    @Override
    protected int defineLayoutResource() {
        return R.layout.fragment_event_list;
    }

    @Override
    protected void initializeComponent(View view) {
        rvEventList = view.findViewById(R.id.fragment_event_list_rvEventList);
        llEmptyView = view.findViewById(R.id.fragment_event_list_llEmptyView);
        Button btnCustomEvent = view.findViewById(R.id.fragment_event_list_btnCustomEvent);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvEventList.setLayoutManager(mLayoutManager);
        rvEventList.setHasFixedSize(true);

        mEventListAdapter = new EventListAdapter(getActivity(), arrEvents, this);
        rvEventList.setAdapter(mEventListAdapter);

        arrEvents.clear();
        arrEvents.addAll(SolviMexApp.getInstance().getDatabaseHelper().fetchMyList());
        // Orders events by the calendar built from each event's date and time strings, earliest
        // first.
        Collections.sort(arrEvents, new Comparator<EventModel>() {
            @Override
            public int compare(EventModel o1, EventModel o2) {

                Calendar mCalendar1 = DateUtils.formatDateAndTimeStringToCalendar(o1.getScheduleDate(), o1.getScheduleTime());
                Calendar mCalendar2 = DateUtils.formatDateAndTimeStringToCalendar(o2.getScheduleDate(), o2.getScheduleTime());
                return mCalendar1.compareTo(mCalendar2);
            }
        });

        mEventListAdapter.notifyDataSetChanged();

        // Empty-state switch; the same check follows every later change to the list.
        if (arrEvents.size() > 0) {
            rvEventList.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        } else {
            rvEventList.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
        }

        btnCustomEvent.setOnClickListener(this);
    }

    @Override
    public void onRowItemClick(final int mPosition) {

        // Row clicks open a dialog given that event's id and model.
        DisplayDialog.getInstance().showEventDetailsDialog(getActivity(), arrEvents.get(mPosition).getEventId(), arrEvents.get(mPosition));
    }

    @Override
    public void onEditClick(final int mPosition) {

        Calendar mCalendar = Calendar.getInstance();
        Calendar mCalendar1 = DateUtils.formatDateAndTimeStringToCalendar(arrEvents.get(mPosition).getScheduleDate(),
                arrEvents.get(mPosition).getScheduleTime());

        // Example: an event at 18:00 today, checked at 17:30, is after now and opens the editor;
        // checked at 18:05, it shows the cannot-edit snackbar.
        if (mCalendar1.after(mCalendar)) {
            AddCustomEventFragment mAddCustomEventFragment = new AddCustomEventFragment();
            Bundle mBundle = new Bundle();
            // The event travels in the arguments. Setting this fragment as target with the
            // add-event request code sends the editor's result to onActivityResult below, which
            // reloads from the database.
            mBundle.putParcelable(Constants.BUNDLE_EVENT_DETAILS, arrEvents.get(mPosition));
            mAddCustomEventFragment.setArguments(mBundle);
            mAddCustomEventFragment.setTargetFragment(this, Constants.REQUEST_CODE_ADD_CUSTOM_EVENT);
            // false selects a normal commit; addFragment throws ClassCastException when the host
            // is not a BaseActivity.
            addFragment(R.id.activity_home_flContainer, this, mAddCustomEventFragment, false);
        } else {
            Utils.showSnackBar(getActivity(), rvEventList, getString(R.string.alert_you_can_not_edit), "", "", null);
        }
    }

    @Override
    public void onDeleteClick(final int mPosition) {

        Calendar mCalendar = Calendar.getInstance();
        Calendar mCalendar1 = DateUtils.formatDateAndTimeStringToCalendar(arrEvents.get(mPosition).getScheduleDate(),
                arrEvents.get(mPosition).getScheduleTime());

        // Same future-only rule as editing; past events only get a snackbar.
        if (mCalendar1.after(mCalendar)) {
            DisplayDialog.getInstance().displayDialog(getActivity(), "", getString(R.string.alert_delete_event), getString(R.string.yes),
                    getString(R.string.no), false, true, new DisplayDialog.DialogButtonListener() {
                        @Override
                        public void onPositiveButtonClicked() {

                            // The database row is removed first; the alarm, list and views change
                            // only when that call reports success.
                            if (SolviMexApp.getInstance().getDatabaseHelper().deleteEvents(
                                    arrEvents.get(mPosition).getEventId())) {

                                if (getActivity() != null) {
                                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                    Intent intent = new Intent(getActivity(), ScheduledSMSReceiver.class);
                                    // cancel drops any alarm whose PendingIntent matches this one,
                                    // meaning the same receiver class and the same request code,
                                    // here the event id. Extras play no part in that match, so
                                    // this intent carries none.
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), arrEvents.get(mPosition).getEventId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    if (alarmManager != null) {
                                        alarmManager.cancel(pendingIntent);
                                    }
                                }

                                Utils.showSnackBar(getActivity(), rvEventList, getString(R.string.alert_event_deleted_successfully), "", "", null);

                                // Removed only after the event id was read for the alarm above,
                                // because the position indexes this list.
                                arrEvents.remove(mPosition);
                                // Re-sorts with earlier events placed first.
                                Collections.sort(arrEvents, new Comparator<EventModel>() {
                                    @Override
                                    public int compare(EventModel o1, EventModel o2) {

                                        Calendar mCalendar1 = DateUtils.formatDateAndTimeStringToCalendar(o1.getScheduleDate(), o1.getScheduleTime());
                                        Calendar mCalendar2 = DateUtils.formatDateAndTimeStringToCalendar(o2.getScheduleDate(), o2.getScheduleTime());
                                        if (mCalendar1.before(mCalendar2)) {
                                            return -1;
                                        } else {
                                            return 1;
                                        }
                                    }
                                });
                                if (arrEvents.size() > 0) {
                                    rvEventList.setVisibility(View.VISIBLE);
                                    llEmptyView.setVisibility(View.GONE);
                                } else {
                                    rvEventList.setVisibility(View.GONE);
                                    llEmptyView.setVisibility(View.VISIBLE);
                                }
                                // Full redraw after the removal and re-sort.
                                mEventListAdapter.notifyDataSetChanged();
                            } else {
                                Utils.showSnackBar(getActivity(), rvEventList, getString(R.string.alert_try_again_later), "", "", null);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case Constants.REQUEST_CODE_ADD_CUSTOM_EVENT:

                    // Reloads the whole list from the database, so new events and edited ones both
                    // show with their saved values.
                    arrEvents.clear();
                    arrEvents.addAll(SolviMexApp.getInstance().getDatabaseHelper().fetchMyList());
                    Collections.sort(arrEvents, new Comparator<EventModel>() {
                        @Override
                        public int compare(EventModel o1, EventModel o2) {

                            Calendar mCalendar1 = DateUtils.formatDateAndTimeStringToCalendar(o1.getScheduleDate(), o1.getScheduleTime());
                            Calendar mCalendar2 = DateUtils.formatDateAndTimeStringToCalendar(o2.getScheduleDate(), o2.getScheduleTime());
                            if (mCalendar1.before(mCalendar2)) {
                                return -1;
                            } else {
                                return 1;
                            }
                        }
                    });

                    if (arrEvents.size() > 0) {
                        rvEventList.setVisibility(View.VISIBLE);
                        llEmptyView.setVisibility(View.GONE);
                    } else {
                        rvEventList.setVisibility(View.GONE);
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                    mEventListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.fragment_event_list_btnCustomEvent:
                // Unlike onEditClick, no event bundle is set; the same request code still brings
                // the result back to onActivityResult.
                AddCustomEventFragment mAddCustomEventFragment = new AddCustomEventFragment();
                mAddCustomEventFragment.setTargetFragment(this, Constants.REQUEST_CODE_ADD_CUSTOM_EVENT);
                addFragment(R.id.activity_home_flContainer, this, mAddCustomEventFragment, false);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Restores this screen's tab layout, title and hidden save icon when it becomes visible
        // again.
        if (!hidden && getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(true);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_my_list), false);
            ((HomeActivity) getActivity()).setSaveIconVisibility(false);
        }
    }
}
