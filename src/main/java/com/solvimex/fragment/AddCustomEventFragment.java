/*
 * Builds a form for a user-defined event and stores it through the app's database helper. The form
 * holds a name, an event date, a list of recipient contacts, a message of at most 160 characters,
 * a schedule date and time, and a none-or-yearly repeat choice. When the arguments carry an event,
 * onCreateView reads it and initializeComponent fills the form from it, loading that event's
 * contacts from the database. Contacts arrive either from a contact list fragment that reports
 * back through onActivityResult or from a manual-entry dialog; each change keeps
 * arrSelectedContacts sorted by lowercase name and rebuilds the first-letter list in
 * arrSliderString. Saving first secures the SMS permission, then validates, writes the event and,
 * once the user confirms, notifies the target fragment and leaves the screen.
 */
package com.solvimex.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solvimex.SolviMexApp;
import com.solvimex.R;
import com.solvimex.activity.BaseActivity;
import com.solvimex.activity.HomeActivity;
import com.solvimex.adapter.SelectedContactAdapter;
import com.solvimex.adapter.SliderAdapter;
import com.solvimex.model.EventContactModel;
import com.solvimex.model.EventModel;
import com.solvimex.model.SliderModel;
import com.solvimex.util.Constants;
import com.solvimex.util.DisplayDialog;
import com.solvimex.util.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * This is class to add custom event
 */
public class AddCustomEventFragment extends BaseFragment implements DisplayDialog.SelectContactListener, DisplayDialog.AddManuallyClickListener,
        SelectedContactAdapter.RecyclerItemClickListener {
    /**
     * Request codes for the two runtime permission requests; onRequestPermissionsResult switches
     * on them to resume the step that was waiting for the permission.
     */
    private static final int REQUEST_READ_CONTACTS = 444;
    private static final int REQUEST_SEND_SMS = 555;
    private EditText etEventName, etMessage;
    private TextView tvEventDate, tvScheduleDate, tvScheduleTime;
    private RadioButton rbNone, rbYearly;
    /**
     * Contacts returned by the most recent contact list result. The list is handed back to that
     * fragment when it opens, and onActivityResult uses it to drop the previous picks from
     * arrSelectedContacts before adding the new ones; manually added contacts are never put here.
     */
    private ArrayList<EventContactModel> arrContactFromContactList = new ArrayList<>();
    /**
     * Recipients shown in the horizontal list and backing mSelectedContactAdapter directly, so
     * every change must be followed by notifyDataSetChanged; kept sorted by lowercase contact
     * name.
     */
    private ArrayList<EventContactModel> arrSelectedContacts = new ArrayList<>();
    /**
     * First letters of the selected contacts, backing mSliderAdapter; rebuilt or extended after
     * every change to arrSelectedContacts.
     */
    private ArrayList<SliderModel> arrSliderString = new ArrayList<>();
    private SelectedContactAdapter mSelectedContactAdapter;
    private SliderAdapter mSliderAdapter;
    /**
     * Set true only by the date dialog's OK button just before it calls the date listener, so a
     * picked date is written to the text view only on OK; cleared when a dialog opens and after
     * each accepted date.
     */
    private boolean isOkayClicked = false;
    /**
     * True when the Yearly option is checked; set by the radio group listener or by
     * setValuesFromBundle and copied into the saved event.
     */
    private boolean isScheduledYearly = false;
    /**
     * Event passed in the arguments for editing, or null for a new event; on save only its id is
     * carried into the newly built model.
     */
    private EventModel mEventModel;
    /**
     * Index in arrSelectedContacts of the highlighted contact, or -1 when none; reset to -1
     * whenever the list is sorted or rebuilt, because indexes shift then.
     */
    private int lastSelectedPosition = -1;

    @Override
    protected int defineLayoutResource() {
        return R.layout.fragment_add_custom_event;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments, or without a parcel under this key, mEventModel stays null and the
        // form starts with its placeholders.
        if (getArguments() != null)
            mEventModel = getArguments().getParcelable(Constants.BUNDLE_EVENT_DETAILS);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initializeComponent(View view) {
        // initialize views
        etEventName = view.findViewById(R.id.fragment_add_custom_event_etEventName);
        tvEventDate = view.findViewById(R.id.fragment_add_custom_event_tvEventDate);
        RecyclerView rvSelectedContact = view.findViewById(R.id.fragment_add_custom_event_rvSelectedContact);
        RecyclerView rvSlider = view.findViewById(R.id.fragment_add_custom_event_rvSlider);
        TextView tvSelectContact = view.findViewById(R.id.fragment_add_custom_event_tvSelectContact);
        etMessage = view.findViewById(R.id.fragment_add_custom_event_etMessage);
        tvScheduleDate = view.findViewById(R.id.fragment_add_custom_event_tvScheduleDate);
        tvScheduleTime = view.findViewById(R.id.fragment_add_custom_event_tvScheduleTime);
        Button btnSchedule = view.findViewById(R.id.fragment_add_custom_event_btnSchedule);
        RadioGroup rgOccurrence = view.findViewById(R.id.fragment_add_custom_event_rgOccurrence);
        rbNone = view.findViewById(R.id.fragment_add_custom_event_rbNone);
        rbYearly = view.findViewById(R.id.fragment_add_custom_event_rbYearly);

        // The same three toolbar calls are repeated in onHiddenChanged, so the title, back arrow
        // and hidden tabs are restored whenever this fragment becomes visible again.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).hideOrShowTabLayout(false);
            ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_custom_event), true);
            ((HomeActivity) getActivity()).setSaveIconVisibility(false);
        }
        // set Horizontal RecyclerView for Selected Contact and Alphabets
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvSelectedContact.setLayoutManager(mLinearLayoutManager);
        rvSelectedContact.setHasFixedSize(true);
        // Passing this as the listener makes the adapter call back into onParentSelection and
        // onDeleteSelectedContact for taps on the contact chips.
        mSelectedContactAdapter = new SelectedContactAdapter(getActivity(), arrSelectedContacts, this);
        rvSelectedContact.setAdapter(mSelectedContactAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvSlider.setLayoutManager(mLayoutManager);
        rvSlider.setHasFixedSize(true);
        mSliderAdapter = new SliderAdapter(getActivity(), arrSliderString);
        rvSlider.setAdapter(mSliderAdapter);
        // The letter list stays hidden, but its data is still kept in step with the contacts.
        rvSlider.setVisibility(View.GONE);
        // Filling from the bundle happens only after both adapters exist, since
        // setValuesFromBundle notifies them.
        if (mEventModel != null) {
            setValuesFromBundle(mEventModel);
        }
        // Attached after setValuesFromBundle, so the checks made there do not reach this listener;
        // any checked id other than None counts as yearly.
        rgOccurrence.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isScheduledYearly = !(checkedId == R.id.fragment_add_custom_event_rbNone);
            }
        });

        // OnClick Listeners
        tvEventDate.setOnClickListener(this);
        tvSelectContact.setOnClickListener(this);
        tvScheduleDate.setOnClickListener(this);
        tvScheduleTime.setOnClickListener(this);
        btnSchedule.setOnClickListener(this);
    }

    /**
     * @param eventModel pass object of eventmodel
     */
    private void setValuesFromBundle(EventModel eventModel) {
        etEventName.setText(eventModel.getEventTitle());
        etMessage.setText(eventModel.getEventDescription());
        tvEventDate.setText(eventModel.getEventDate());
        tvScheduleDate.setText(eventModel.getScheduleDate());
        tvScheduleTime.setText(eventModel.getScheduleTime());
        // The flag is assigned here directly because the radio group listener is not yet attached
        // when this runs.
        isScheduledYearly = eventModel.isScheduledYearly();
        if (isScheduledYearly) {
            rbYearly.setChecked(true);
        } else {
            rbNone.setChecked(true);
        }
        arrSelectedContacts.clear();
        // The contacts are fetched by event id, stored back into the event model and then copied
        // into arrSelectedContacts, so the adapter list is separate from the model's list.
        eventModel.setEventContactModels(SolviMexApp.getInstance().getDatabaseHelper().fetchEventContacts(eventModel.getEventId()));
        arrSelectedContacts.addAll(eventModel.getEventContactModels());
        // Sorting ignores case, so "bob" comes before "Carl".
        Collections.sort(arrSelectedContacts, new Comparator<EventContactModel>() {
            @Override
            public int compare(EventContactModel o1, EventContactModel o2) {
                return o1.getContactName().toLowerCase().compareTo(o2.getContactName().toLowerCase());
            }
        });
        arrSliderString.clear();
        for (int i = 0; i < arrSelectedContacts.size(); i++) {
            SliderModel mSliderModel = new SliderModel();
            mSliderModel.setSelected(false);
            // The first character is uppercased, so "anna" and "Adam" both produce "A".
            mSliderModel.setFirstChar(String.valueOf(arrSelectedContacts.get(i).getContactName().toUpperCase().charAt(0)));
            // A letter is appended only when SliderModel.compareTo against the whole list returns
            // nonzero; because the contacts are already sorted, the letters come out in order.
            if (mSliderModel.compareTo(arrSliderString) != 0) {
                arrSliderString.add(mSliderModel);
            }
        }
        mSelectedContactAdapter.notifyDataSetChanged();
        mSliderAdapter.notifyDataSetChanged();
    }

    /**
     * @param mTextView is textview for select date of event
     */
    private void showDatePicker(final TextView mTextView) {
        // Clearing the flag on open means that only the OK button below, which sets it, can make
        // the listener write the chosen date.
        isOkayClicked = false;
        // set below code to select current date by default
        final Calendar mCalendar = Calendar.getInstance();
        int yearInt;
        int monthInt;
        int dayInt;
        // While the text is still the placeholder, the picker opens on today; otherwise the text
        // is read back in the d/M/yyyy form the listener writes, so a date stored in an edited
        // event must use that same form.
        if (mTextView.getText().toString().equalsIgnoreCase(getString(R.string.select_date))) {
            yearInt = mCalendar.get(Calendar.YEAR);
            monthInt = mCalendar.get(Calendar.MONTH);
            dayInt = mCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] mStrings = mTextView.getText().toString().split("/");
            yearInt = Integer.parseInt(mStrings[2]);
            // Calendar months start at 0, so text "5/3/…" opens the picker on day 5 with month
            // index 2.
            monthInt = Integer.parseInt(mStrings[1]) - 1;
            dayInt = Integer.parseInt(mStrings[0]);
        }

        final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // Today and the chosen day are both rebuilt as yyyy-MM-dd strings and parsed,
                // which drops the time of day; picking today therefore passes the equals test. The
                // Calendar month is zero-based, hence the +1 on both sides.
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.getTimeInMillis();
                int currentYear = mCalendar.get(Calendar.YEAR);   //get the current year
                int currentMonth = mCalendar.get(Calendar.MONTH);  //get the current month
                currentMonth += 1;
                int currentDate = mCalendar.get(Calendar.DAY_OF_MONTH);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date d1;
                Date d2;
                try {
                    d1 = simpleDateFormat.parse(currentYear + "-" + currentMonth + "-" + currentDate);
                    d2 = simpleDateFormat.parse(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                    // Today or a later day is accepted; an earlier day leaves the text unchanged
                    // and shows a snackbar on the same view.
                    if (d1.before(d2) || d1.equals(d2)) {
                        // compare two date
                        if (isOkayClicked)
                            mTextView.setText(String.format(Locale.US, "%d/%d/%d", selectedDay, (selectedMonth + 1), selectedYear));
                        isOkayClicked = false;
                    } else {
                        Utils.showSnackBar(getActivity(), mTextView, getString(R.string.alert_date_validation_message), "", "", null);

                    }
                } catch (ParseException e) {
                    // A parse failure is only logged, and the text view keeps its previous value.
                    e.printStackTrace();
                }


            }
        };
        if (getActivity() != null) {
            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, yearInt, monthInt, dayInt);
            // Keeps the picker's inner fields from taking focus, so a date is chosen through the
            // picker controls rather than typed in.
            datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            Calendar calendar = Calendar.getInstance();
            // Days before now cannot be picked; the listener's day-level check repeats this rule.
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            // Replaces the Cancel button so that dismissing the dialog also clears the OK flag.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.cancel();
                        isOkayClicked = false;
                    }
                }
            });
            // Replaces the default OK button: it sets the flag and then calls the listener itself
            // with the picker's current values, which is the path that writes the text.
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        isOkayClicked = true;
                        DatePicker datePicker = datePickerDialog.getDatePicker();
                        datePickerListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    }
                }
            });
            // Not cancelable, so back presses and outside touches do not close the dialog; one of
            // the two buttons must be used.
            datePickerDialog.setCancelable(false);
            datePickerDialog.show();
        }

    }

    /**
     * @param mTextView is textview for select schedule time
     */
    private void showTimePicker(final TextView mTextView) {
        int mHour;
        int mMinute;
        Calendar mCalendar = Calendar.getInstance();
        // While the text is still the placeholder, the picker opens at the current hour and
        // minute; otherwise it reads back the "h:mm AM/PM" text written by the time listener.
        if (mTextView.getText().toString().equalsIgnoreCase(getString(R.string.select_time))) {
            mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            mMinute = mCalendar.get(Calendar.MINUTE);
        } else {
            String mS[] = mTextView.getText().toString().split(":");
            // Splits the part after the colon, such as "05 PM", into the minutes and the AM/PM
            // marker.
            String mStrings[] = mS[1].split(" ");
            // Converts to 24-hour time: "3:05 PM" gives 15, "12:30 AM" gives 0, and "12:15 PM"
            // stays 12.
            if (mStrings[1].equalsIgnoreCase("PM") && !mS[0].equalsIgnoreCase("12")) {
                mHour = Integer.parseInt(mS[0]) + 12;
            } else if (mStrings[1].equalsIgnoreCase("AM") && mS[0].equalsIgnoreCase("12")) {
                mHour = 0;
            } else {
                mHour = Integer.parseInt(mS[0]);
            }
            mMinute = Integer.parseInt(mStrings[0]);
        }

        TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String am_pm = "";
                // A Calendar set to the chosen hour and minute supplies the 12-hour fields: HOUR
                // runs from 0 to 11 with AM_PM alongside it.
                Calendar mCalenderDate = Calendar.getInstance();
                mCalenderDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mCalenderDate.set(Calendar.MINUTE, minute);

                if (mCalenderDate.get(Calendar.AM_PM) == Calendar.AM)
                    am_pm = "AM";
                else if (mCalenderDate.get(Calendar.AM_PM) == Calendar.PM)
                    am_pm = "PM";

                // Hour 0 of a half-day is shown as 12, and the minute is padded to two digits, so
                // hourOfDay 0 with minute 5 becomes "12:05 AM" and 13:05 becomes "1:05 PM".
                String strHrsToShow = (mCalenderDate.get(Calendar.HOUR) == 0) ? "12" : mCalenderDate.get(Calendar.HOUR) + "";
                DecimalFormat formatter = new DecimalFormat("00");
                mTextView.setText(String.format(Locale.US, "%s:%s %s", strHrsToShow, formatter.format(mCalenderDate.get(Calendar.MINUTE)), am_pm));

            }
        };
        // The false argument opens a 12-hour picker, matching the AM/PM text; the dialog is not
        // cancelable, and only the time is checked, not its relation to the schedule date.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), mOnTimeSetListener, mHour, mMinute, false);
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();

    }

    /**
     * @return is used for validation
     */
    private boolean validation() {
        // Checks run in a fixed order and stop at the first failure, which shows one snackbar
        // anchored to the related view: name, event date, at least one contact, non-empty message,
        // message length, schedule date, schedule time. Only when all of them pass does the method
        // return true.
        boolean isValidate = false;
        if (!etEventName.getText().toString().trim().isEmpty()) {
            if (!tvEventDate.getText().toString().equalsIgnoreCase(getString(R.string.select_date))) {
                if (arrSelectedContacts.size() > 0) {
                    if (!etMessage.getText().toString().trim().isEmpty()) {
                        // The limit applies to the trimmed text, so a message of 161 characters
                        // after trimming fails.
                        if (etMessage.getText().toString().trim().length() <= 160) {

                            if (!tvScheduleDate.getText().toString().equalsIgnoreCase(getString(R.string.select_date))) {
                                if (!tvScheduleTime.getText().toString().equalsIgnoreCase(getString(R.string.select_time))) {
                                    isValidate = true;
                                } else {
                                    Utils.showSnackBar(getActivity(), tvScheduleTime, getString(R.string.alert_select_schedule_time), "", "", null);
                                }
                            } else {
                                Utils.showSnackBar(getActivity(), tvScheduleDate, getString(R.string.alert_select_schedule_date), "", "", null);

                            }
                        } else {
                            Utils.showSnackBar(getActivity(), etMessage, getString(R.string.alert_message_length), "", "", null);
                        }
                    } else {
                        Utils.showSnackBar(getActivity(), etMessage, getString(R.string.alert_add_message), "", "", null);

                    }
                } else {
                    Utils.showSnackBar(getActivity(), tvEventDate, getString(R.string.alert_select_one_contact), "", "", null);
                }

            } else {
                Utils.showSnackBar(getActivity(), tvEventDate, getString(R.string.alert_select_event_date), "", "", null);
            }
        } else {
            Utils.showSnackBar(getActivity(), etEventName, getString(R.string.alert_event_name_can_not_be_empty), "", "", null);
        }

        return isValidate;
    }

    @Override
    public void onChooseFromContactClicked() {
        // Chosen from the select-contact dialog; the permission check happens inside
        // openContactListFragment.
        openContactListFragment();
    }

    /**
     * @return is used for permission of contact
     */
    private boolean mayRequestContacts() {
        // Below API 23 (Marshmallow) permissions are granted at install time, so no runtime
        // request is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // A missing activity also counts as not granted. The method returns false after
        // requesting, and the answer arrives in onRequestPermissionsResult, which retries
        // openContactListFragment on a grant.
        if (getActivity() == null || getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
            }
            return false;
        }
        return true;
    }

    /**
     * Same pattern for SEND_SMS: it returns true when sending is allowed; otherwise it requests
     * the permission and returns false, and saveCustomEvent runs again once the permission is
     * granted.
     */
    private boolean mayRequestSMSPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (getActivity() == null || getActivity().checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS)) {
                requestPermissions(new String[]{Manifest.permission.SEND_SMS}, REQUEST_SEND_SMS);
            } else {
                requestPermissions(new String[]{Manifest.permission.SEND_SMS}, REQUEST_SEND_SMS);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onAddManuallyClicked() {
        // Opens the manual-entry dialog, whose done action calls back into onManualDoneClicked.
        DisplayDialog.getInstance().showAddManuallyDialog(getActivity(), this);
    }

    @Override
    public void onManualDoneClicked(String fullName, String contactNumber) {
        // Highlights are cleared and the index reset because the sort below can move contacts,
        // which would leave lastSelectedPosition pointing at another entry.
        for (int i = 0; i < arrSelectedContacts.size(); i++) {
            arrSelectedContacts.get(i).setSelected(false);
        }
        lastSelectedPosition = -1;
        EventContactModel mEventContactModel = new EventContactModel();
        mEventContactModel.setContactName(fullName);
        mEventContactModel.setContactNumber(contactNumber);
        // The manual contact is appended without a duplicate check and is not recorded in
        // arrContactFromContactList, so a later contact list result does not remove it.
        arrSelectedContacts.add(mEventContactModel);

        Collections.sort(arrSelectedContacts, new Comparator<EventContactModel>() {
            @Override
            public int compare(EventContactModel o1, EventContactModel o2) {
                return o1.getContactName().toLowerCase().compareTo(o2.getContactName().toLowerCase());
            }
        });
        // All letter highlights are cleared to match the contacts just unhighlighted.
        for (int i = 0; i < arrSliderString.size(); i++) {
            arrSliderString.get(i).setSelected(false);
        }
        SliderModel mSliderModel = new SliderModel();
        mSliderModel.setFirstChar(String.valueOf(mEventContactModel.getContactName().toUpperCase().charAt(0)));
        mSliderModel.setSelected(false);
        if (mSliderModel.compareTo(arrSliderString) != 0) {
            arrSliderString.add(mSliderModel);
        }
        // The new letter is appended at the end, so the list is re-sorted; for example, "B", "D"
        // plus "A" becomes "A", "B", "D".
        Collections.sort(arrSliderString, new Comparator<SliderModel>() {
            @Override
            public int compare(SliderModel o1, SliderModel o2) {
                return o1.getFirstChar().toUpperCase().compareTo(o2.getFirstChar().toUpperCase());
            }
        });
        mSelectedContactAdapter.notifyDataSetChanged();
        mSliderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a single granted result resumes the waiting step; a denial or an empty result array
        // does nothing, and the user has to tap again.
        switch (requestCode) {
            case REQUEST_READ_CONTACTS:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openContactListFragment();
                }
                break;
            case REQUEST_SEND_SMS:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveCustomEvent();
                }
                break;
        }
    }

    /**
     * Opens the contact list fragment once the contacts permission is available
     */
    private void openContactListFragment() {
        if (mayRequestContacts()) {
            // The contact list gets this fragment as its target, with the request code that
            // onActivityResult matches, and the previous picks in its bundle.
            ContactListFragment mContactListFragment = new ContactListFragment();
            mContactListFragment.setTargetFragment(this, Constants.REQUEST_CODE_CUSTOM_EVENT_TARGET_FRAGMENT);
            Bundle mBundle = new Bundle();
            mBundle.putParcelableArrayList(Constants.BUNDLE_EVENT_CONTACT_LIST, arrContactFromContactList);
            mContactListFragment.setArguments(mBundle);
            addFragment(R.id.activity_home_flContainer, this, mContactListFragment, false);
        }
    }

    /**
     * this method is used for save custom event
     */
    private void saveCustomEvent() {
        // The SMS permission is secured before the form is validated; if it is missing, the save
        // is retried from onRequestPermissionsResult after a grant.
        if (mayRequestSMSPermission()) {
            if (validation()) {
                // This local model shadows the field; the field, reached through this.mEventModel,
                // supplies only the event id when editing.
                EventModel mEventModel = new EventModel();
                mEventModel.setEventTitle(etEventName.getText().toString().trim());
                mEventModel.setEventDescription(etMessage.getText().toString().trim());
                mEventModel.setEventDate(tvEventDate.getText().toString().trim());
                mEventModel.setScheduledYearly(isScheduledYearly);
                mEventModel.setScheduleDate(tvScheduleDate.getText().toString().trim());
                mEventModel.setScheduleTime(tvScheduleTime.getText().toString().trim());
                // For a new event the id set at construction is kept unchanged.
                if (this.mEventModel != null)
                    mEventModel.setEventId(this.mEventModel.getEventId());
                // Marks the event as user-defined rather than predefined.
                mEventModel.setPredefined(false);
                mEventModel.setEventContactModels(arrSelectedContacts);
                // A true result shows the success dialog; a false result leaves the form as it is
                // and shows a try-again snackbar.
                if (SolviMexApp.getInstance().getDatabaseHelper().updateORInsertEvents(mEventModel)) {
                    DisplayDialog.getInstance().displayDialog(getActivity(), "", getString(R.string.alert_event_scheduled_successfully),
                            getString(R.string.ok), "", false, false, new DisplayDialog.DialogButtonListener() {
                                @Override
                                public void onPositiveButtonClicked() {
                                    //Updating target fragment after adding event and pop back stack
                                    Fragment fragment = getTargetFragment();
                                    // A HomeFragment or EventListFragment target is told of the
                                    // change with its own request code and an empty Intent before
                                    // the back stack is popped; any other target, or none, leaves
                                    // through onBackPressed.
                                    if (fragment != null) {
                                        if (fragment instanceof HomeFragment) {
                                            Intent intent = new Intent();
                                            fragment.onActivityResult(Constants.REQUEST_CODE_HOME_TARGET_FRAGMENT, Activity.RESULT_OK, intent);
                                            if (getActivity() != null) {
                                                ((BaseActivity) getActivity()).getLocalFragmentManager().popBackStack();
                                            }
                                        } else if (fragment instanceof EventListFragment) {
                                            Intent intent = new Intent();
                                            fragment.onActivityResult(Constants.REQUEST_CODE_ADD_CUSTOM_EVENT, Activity.RESULT_OK, intent);
                                            if (getActivity() != null) {
                                                ((BaseActivity) getActivity()).getLocalFragmentManager().popBackStack();
                                            }
                                        } else {
                                            if (getActivity() != null) {
                                                getActivity().onBackPressed();
                                            }
                                        }
                                    } else {
                                        if (getActivity() != null) {
                                            getActivity().onBackPressed();
                                        }
                                    }

                                }

                                @Override
                                public void onNegativeButtonClicked() {

                                }
                            });
                } else {
                    Utils.showSnackBar(getActivity(), tvEventDate, getString(R.string.alert_try_again_later), "", "", null);

                }
            }
        }
    }

    @Override
    public void onParentSelection(int mPosition) {
        // Toggles the highlight of the tapped contact. A tap on an unhighlighted contact clears
        // the previously highlighted one and moves the index there, and the first tap ever sets
        // the index. A second tap on the same contact turns its highlight off while the index
        // stays on it.
        if (lastSelectedPosition != -1 && !arrSelectedContacts.get(mPosition).isSelected()) {
            arrSelectedContacts.get(lastSelectedPosition).setSelected(false);
            lastSelectedPosition = mPosition;
        } else if (lastSelectedPosition == -1) {
            lastSelectedPosition = mPosition;
        }

        arrSelectedContacts.get(mPosition).setSelected(!arrSelectedContacts.get(mPosition).isSelected());
        // Only the letter of the tapped contact is highlighted, and only if that contact is now
        // highlighted; for example, tapping "Carl" highlights "C", and tapping it again clears
        // every letter.
        String firstCharacter = String.valueOf(arrSelectedContacts.get(mPosition).getContactName().toUpperCase().charAt(0));
        for (int i = 0; i < arrSliderString.size(); i++) {
            if (arrSliderString.get(i).getFirstChar().equalsIgnoreCase(firstCharacter) && arrSelectedContacts.get(mPosition).isSelected()) {
                arrSliderString.get(i).setSelected(true);
            } else {
                arrSliderString.get(i).setSelected(false);
            }
        }
        mSelectedContactAdapter.notifyDataSetChanged();
        mSliderAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDeleteSelectedContact(int mPosition) {
        // The selected contact is cleared with its index, so no contact stays selected untracked.
        if (lastSelectedPosition != -1) {
            arrSelectedContacts.get(lastSelectedPosition).setSelected(false);
        }
        lastSelectedPosition = -1;
        // The contact is also removed from the last contact list result, so that fragment no
        // longer treats it as picked and a later result does not try to remove it. This lookup
        // must run before the removal by index on the next line.
        arrContactFromContactList.remove(arrSelectedContacts.get(mPosition));
        arrSelectedContacts.remove(mPosition);
        // Letters are rebuilt from the remaining contacts, so deleting the only "D" contact drops
        // "D".
        arrSliderString.clear();
        for (int i = 0; i < arrSelectedContacts.size(); i++) {
            SliderModel mSliderModel = new SliderModel();
            mSliderModel.setFirstChar(String.valueOf(arrSelectedContacts.get(i).getContactName().toUpperCase().charAt(0)));
            mSliderModel.setSelected(false);
            if (mSliderModel.compareTo(arrSliderString) != 0) {
                arrSliderString.add(mSliderModel);
            }
        }
        mSliderAdapter.notifyDataSetChanged();
        mSelectedContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying the contact list request code is handled; anything
        // else leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CODE_CUSTOM_EVENT_TARGET_FRAGMENT:
                    // The selected contact is cleared before positions change, as the index is
                    // reset below.
                    if (lastSelectedPosition != -1) {
                        arrSelectedContacts.get(lastSelectedPosition).setSelected(false);
                    }
                    if (data != null) {

                        // The previous picks from the contact list are removed first, so the new
                        // result replaces them instead of adding to them; manual contacts and
                        // contacts loaded for an edited event stay in place.
                        for (int i = 0; i < arrContactFromContactList.size(); i++) {
                            if (arrSelectedContacts.contains(arrContactFromContactList.get(i)))
                                arrSelectedContacts.remove(arrContactFromContactList.get(i));
                        }
                        // The returned list becomes the new record of picks used by the next
                        // result and by deletions.
                        ArrayList<EventContactModel> mEventContactModels = data.getParcelableArrayListExtra(Constants.INTENT_SELECTED_CONTACT);
                        arrContactFromContactList.clear();
                        arrContactFromContactList.addAll(mEventContactModels);
                        // Each returned contact is unhighlighted and added only when its compareTo
                        // against arrSelectedContacts returns nonzero.
                        for (int i = 0; i < mEventContactModels.size(); i++) {
                            mEventContactModels.get(i).setSelected(false);
                            if (mEventContactModels.get(i).compareTo(arrSelectedContacts) != 0) {
                                arrSelectedContacts.add(mEventContactModels.get(i));
                            }
                        }
                        Collections.sort(arrSelectedContacts, new Comparator<EventContactModel>() {
                            @Override
                            public int compare(EventContactModel o1, EventContactModel o2) {
                                return o1.getContactName().toLowerCase().compareTo(o2.getContactName().toLowerCase());
                            }
                        });
                        arrSliderString.clear();
                        for (int i = 0; i < arrSelectedContacts.size(); i++) {
                            SliderModel mSliderModel = new SliderModel();
                            mSliderModel.setFirstChar(String.valueOf(arrSelectedContacts.get(i).getContactName().toUpperCase().charAt(0)));
                            mSliderModel.setSelected(false);
                            if (mSliderModel.compareTo(arrSliderString) != 0) {
                                arrSliderString.add(mSliderModel);
                            }
                        }
                    }
                    // The index is reset even when no data came back, matching the highlight
                    // cleared above.
                    lastSelectedPosition = -1;
                    mSelectedContactAdapter.notifyDataSetChanged();
                    mSliderAdapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any dialog or picker opens, so it does not cover the
        // dialog.
        super.onClick(v);
        Utils.hideSoftKeyBoard(getActivity(), v);
        switch (v.getId()) {
            case R.id.fragment_add_custom_event_tvEventDate:
                showDatePicker(tvEventDate);
                break;
            case R.id.fragment_add_custom_event_tvSelectContact:
                // The select-contact dialog reports back through onChooseFromContactClicked or
                // onAddManuallyClicked.
                DisplayDialog.getInstance().showSelectContactDialog(getActivity(), this);
                break;
            case R.id.fragment_add_custom_event_tvScheduleDate:
                showDatePicker(tvScheduleDate);
                break;
            case R.id.fragment_add_custom_event_tvScheduleTime:
                showTimePicker(tvScheduleTime);
                break;
            case R.id.fragment_add_custom_event_btnSchedule:
                // Starts the save path: permission first, then validation, then storage.
                saveCustomEvent();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment becomes visible again and restores the toolbar state that
        // initializeComponent set.
        if (!hidden) {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).hideOrShowTabLayout(false);
                ((HomeActivity) getActivity()).setToolbar(getString(R.string.title_custom_event), true);
                ((HomeActivity) getActivity()).setSaveIconVisibility(false);
            }
        }
    }
}
