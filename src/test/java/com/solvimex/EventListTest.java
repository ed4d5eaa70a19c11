/*
 * Robolectric tests that seed events through AppDriver.saveEvent, start the app from its launcher
 * intent and then drive the My List tab, the edit form and the delete dialog the way a user would.
 * Each test checks what the screen shows, such as rows, empty views, snackbars, calendar marks and
 * month dots, and also what is stored: rows read back through DatabaseHelper and alarms listed by
 * ShadowAlarmManager. Row menus are opened by chooseFromRowMenu, which always works on the first
 * row of the given list. Events are saved before launch so that the first screen loads them.
 */
package com.solvimex;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import com.solvimex.activity.HomeActivity;
import com.solvimex.database.DatabaseHelper;
import com.solvimex.fragment.AddCustomEventFragment;
import com.solvimex.fragment.EventListFragment;
import com.solvimex.model.EventModel;
import com.solvimex.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.List;

import static com.solvimex.AppDriver.contact;
import static com.solvimex.AppDriver.day;
import static com.solvimex.AppDriver.saveEvent;
import static com.solvimex.AppDriver.tap;
import static com.solvimex.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My List, and editing and deleting an event from a row's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp")
public class EventListTest {

    @Test
    public void myListShowsThisYearsComingEventsSoonestFirst() {
        // The second event's date is built as d/M/yyyy, so "2/1/" plus nextYear is 2 January of
        // next year.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        saveEvent("Past", "Hi", day(0), "12:00 AM", false, contact("Anna", "5551"));
        saveEvent("Next year", "Hi", "2/1/" + nextYear, "10:00 AM", false, contact("Anna", "5551"));
        HomeActivity activity = AppDriver.launch();
        TabLayout tabs = activity.findViewById(R.id.activity_home_tlNavigationTab);

        tabs.getTabAt(1).select();
        AppDriver.idle();
        assertEquals("My List", text(activity.getWindow().getDecorView(), R.id.activity_home_tvTitle));
        // Neither seeded event counts. Today at 12:00 AM has already passed, and the other one
        // falls in next year, so the list starts empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_event_list_llEmptyView).getVisibility());

        // These two are saved while My List is already showing. Home is then selected and My List
        // selected again so that the list loads them.
        saveEvent("Later", "Hi", day(0), "11:59 PM", false, contact("Anna", "5551"));
        saveEvent("Sooner", "Hi", day(0), "11:30 PM", false, contact("Anna", "5551"));
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        AppDriver.idle();
        RecyclerView events = activity.findViewById(R.id.fragment_event_list_rvEventList);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_event_list_llEmptyView).getVisibility());
        // Only the two events from today are shown. "Sooner" (11:30 PM) was saved after "Later"
        // (11:59 PM), so the expected order comes from the times and not from the save order.
        assertEquals(2, events.getChildCount());
        assertEquals("Sooner", text(events.getChildAt(0), R.id.row_event_list_tvEventName));
        assertEquals("Later", text(events.getChildAt(1), R.id.row_event_list_tvEventName));
    }

    @Test
    public void editOpensTheFilledFormAndSavingUpdatesEventContactsAndAlarm() {
        // SEND_SMS is granted before launch, so scheduling runs with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // The event is yearly and has two contacts. The form below must show both: the yearly
        // radio button checked and two items in the selected-contact list.
        EventModel saved = saveEvent("Birthday", "Happy birthday!", day(0), "11:59 PM", true,
                contact("Anna", "5551"), contact("Bob", "5552"));
        HomeActivity activity = AppDriver.launch();
        ((TabLayout) activity.findViewById(R.id.activity_home_tlNavigationTab)).getTabAt(1).select();
        AppDriver.idle();

        // Only one event exists, so the first row is the one that was saved.
        chooseFromRowMenu(activity, R.id.fragment_event_list_rvEventList, R.id.event_menu_edit_event);

        assertTrue(activity.getCurrentFragment() instanceof AddCustomEventFragment);
        View root = activity.getWindow().getDecorView();
        assertEquals("Birthday", text(root, R.id.fragment_add_custom_event_etEventName));
        assertEquals("Happy birthday!", text(root, R.id.fragment_add_custom_event_etMessage));
        assertEquals(day(0), text(root, R.id.fragment_add_custom_event_tvEventDate));
        assertEquals(day(0), text(root, R.id.fragment_add_custom_event_tvScheduleDate));
        assertEquals("11:59 PM", text(root, R.id.fragment_add_custom_event_tvScheduleTime));
        assertTrue(((RadioButton) activity.findViewById(R.id.fragment_add_custom_event_rbYearly)).isChecked());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.fragment_add_custom_event_rvSelectedContact)).getAdapter().getItemCount());

        ((android.widget.EditText) activity.findViewById(R.id.fragment_add_custom_event_etEventName)).setText("Edited");
        // tap waits 1.1 s first, so this tap is not swallowed by the one-second click guard that
        // follows the menu choice.
        tap(activity.findViewById(R.id.fragment_add_custom_event_tvScheduleTime));
        TimePickerDialog timePicker = (TimePickerDialog) AppDriver.latestDialog();
        // The hour is given on a 24-hour clock: 23:30 becomes "11:30 PM" in the form.
        timePicker.updateTime(23, 30);
        tap(timePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("11:30 PM", text(root, R.id.fragment_add_custom_event_tvScheduleTime));
        tap(activity.findViewById(R.id.fragment_add_custom_event_btnSchedule));
        View success = AppDriver.latestDialog().getWindow().getDecorView();
        assertEquals("Event scheduled successfully", text(success, R.id.common_dialog_tvMsg));
        // Closing the success dialog goes back to the list, which the test checks further down.
        tap(success.findViewById(R.id.common_dialog_btnPositive));

        DatabaseHelper database = SolviMexApp.getInstance().getDatabaseHelper();
        // Reads the row by the id on the model that saveEvent returned, so the edit must update
        // that same row.
        EventModel edited = database.fetchEventFromId(saved.getEventId());
        assertEquals("Edited", edited.getEventTitle());
        assertEquals("11:30 PM", edited.getScheduleTime());
        assertEquals(2, database.fetchEventContacts(saved.getEventId()).size());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        // Exactly one alarm means the edit moved the existing alarm and did not add a second one.
        assertEquals(1, alarms.size());
        // The expected trigger time goes through the same DateUtils conversion as the app, using
        // today's date and the new time.
        assertEquals(DateUtils.formatDateAndTimeStringToCalendar(day(0), "11:30 PM").getTimeInMillis(), alarms.get(0).triggerAtTime);

        assertTrue(activity.getCurrentFragment() instanceof EventListFragment);
        RecyclerView events = activity.findViewById(R.id.fragment_event_list_rvEventList);
        assertEquals("Edited", text(events.getChildAt(0), R.id.row_event_list_tvEventName));
    }

    @Test
    public void eventsAtTheSameTimesSortOnHomeAndMyList() {
        // Times in an order that breaks a sort whose comparator never calls two events equal.
        String order = "01000010100001000101100010100111";
        // Each '0' in the pattern gives an 11:58 PM event and each '1' an 11:59 PM event: 32
        // events with many equal times.
        for (int i = 0; i < order.length(); i++) {
            saveEvent("Event " + i, "Hi", day(0), order.charAt(i) == '0' ? "11:58 PM" : "11:59 PM", false, contact("Anna", "5551"));
        }
        HomeActivity activity = AppDriver.launch();
        RecyclerView home = activity.findViewById(R.id.fragment_home_rvEventList);
        // The adapter count is checked, not the child count, so events dropped by the sort would
        // show here.
        assertEquals(32, home.getAdapter().getItemCount());
        assertEquals("11:58 PM", text(home.getChildAt(0), R.id.row_event_list_tvEventTime));
        assertEquals("11:59 PM", text(home.getChildAt(31), R.id.row_event_list_tvEventTime));

        ((TabLayout) activity.findViewById(R.id.activity_home_tlNavigationTab)).getTabAt(1).select();
        AppDriver.idle();
        RecyclerView myList = activity.findViewById(R.id.fragment_event_list_rvEventList);
        assertEquals(32, myList.getAdapter().getItemCount());
        assertEquals("11:58 PM", text(myList.getChildAt(0), R.id.row_event_list_tvEventTime));
    }

    @Test
    public void editFromHomeMovesTheCalendarMarkToTheNewDay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        Calendar today = Calendar.getInstance();
        // Picks the 1st of the month, or the 2nd when today is the 1st. For example, on the 15th
        // oldDay is 1. This keeps the old day distinct from today.
        int oldDay = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        EventModel saved = saveEvent("Birthday", "Hi", day(0), "11:59 PM", false, contact("Anna", "5551"));
        // Only the event date moves; the schedule date stays today. The month is MONTH + 1 because
        // Calendar months are zero-based: a month index of 2 writes "1/3/" and then the year.
        saved.setEventDate(oldDay + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR));
        // The changed date is saved through the same database call that saveEvent uses, before
        // launch, so the home calendar marks oldDay.
        SolviMexApp.getInstance().getDatabaseHelper().updateORInsertEvents(saved);
        HomeActivity activity = AppDriver.launch();
        View calendar = activity.findViewById(R.id.fragment_home_cvCalendar);
        assertNotNull(HomeTest.dayCell(calendar, oldDay).getBackground());

        chooseFromRowMenu(activity, R.id.fragment_home_rvEventList, R.id.event_menu_edit_event);
        tap(activity.findViewById(R.id.fragment_add_custom_event_tvEventDate));
        DatePickerDialog datePicker = (DatePickerDialog) AppDriver.latestDialog();
        // DatePickerDialog takes zero-based months, so Calendar.MONTH is passed as is.
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        tap(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(activity.findViewById(R.id.fragment_add_custom_event_btnSchedule));
        tap(AppDriver.latestDialog().findViewById(R.id.common_dialog_btnPositive));

        // These checks reuse the calendar view found before the edit, so the marks must change on
        // that same view once the list screen returns.
        assertNull(HomeTest.dayCell(calendar, oldDay).getBackground());
        assertNotNull(HomeTest.dayCell(calendar, today.get(Calendar.DAY_OF_MONTH)).getBackground());
    }

    @Test
    public void deleteAfterYesRemovesEventAlarmMarkAndMonthDot() {
        EventModel saved = saveEvent("Birthday", "Happy birthday!", day(0), "11:59 PM", false, contact("Anna", "5551"));
        HomeActivity activity = AppDriver.launch();
        // Checking for one alarm first means the empty list later shows that the delete cancelled
        // the alarm.
        assertEquals(1, alarms().size());
        RecyclerView months = activity.findViewById(R.id.fragment_home_rvMonths);
        // The zero-based month is used as the adapter position in the months row, January being
        // position 0.
        int month = Calendar.getInstance().get(Calendar.MONTH);

        chooseFromRowMenu(activity, R.id.fragment_home_rvEventList, R.id.event_menu_delete_event);
        View confirm = AppDriver.latestDialog().getWindow().getDecorView();
        assertEquals("Delete this event?", text(confirm, R.id.common_dialog_tvMsg));
        tap(confirm.findViewById(R.id.common_dialog_btnPositive));

        // After the delete, a lookup still returns a model, and its null title is what shows the
        // row is gone.
        assertNull(SolviMexApp.getInstance().getDatabaseHelper().fetchEventFromId(saved.getEventId()).getEventTitle());
        assertTrue(alarms().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_home_llEmptyView).getVisibility());
        assertEquals("Event deleted successfully", AppDriver.snackbar(activity.getWindow().getDecorView()));
        // The dot disappears because no event is left in the current month.
        assertEquals(View.GONE, months.findViewHolderForAdapterPosition(month).itemView
                .findViewById(R.id.row_months_viewMonthIndicator).getVisibility());
    }

    @Test
    public void pastEventsHideTheMenuAndRefuseEditAndDelete() {
        // 12:00 AM today is already in the past whenever the test runs.
        saveEvent("Past", "Hi", day(0), "12:00 AM", false, contact("Anna", "5551"));
        HomeActivity activity = AppDriver.launch();
        RecyclerView events = activity.findViewById(R.id.fragment_home_rvEventList);
        assertEquals(View.GONE, events.getChildAt(0).findViewById(R.id.row_event_list_ivMore).getVisibility());

        // performClick calls the listener even on a GONE view, so the popup still opens. The
        // refusal has to come from handling the chosen item.
        chooseFromRowMenu(activity, R.id.fragment_home_rvEventList, R.id.event_menu_edit_event);
        assertEquals("Only future events can be edited", AppDriver.snackbar(activity.getWindow().getDecorView()));
        chooseFromRowMenu(activity, R.id.fragment_home_rvEventList, R.id.event_menu_delete_event);
        assertEquals("Only future events can be deleted", AppDriver.snackbar(activity.getWindow().getDecorView()));
        // Id 1 is the only event saved in this fresh database; its title still being there shows
        // nothing was deleted.
        assertNotNull(SolviMexApp.getInstance().getDatabaseHelper().fetchEventFromId(1).getEventTitle());
    }

    /**
     * Taps the first row's menu button and chooses an item of its popup.
     */
    private static void chooseFromRowMenu(HomeActivity activity, int listId, int itemId) {
        RecyclerView events = activity.findViewById(listId);
        // The tap waits past the click guard, so the row's menu button responds.
        tap(events.getChildAt(0).findViewById(R.id.row_event_list_ivMore));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The app's own item listener is called with the real item from the popup's menu, which
        // skips drawing and clicking the popup window. findItem gives null for an id the menu
        // lacks.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Lets dialogs, fragment changes and snackbars posted by the handler appear before the
        // caller checks them.
        AppDriver.idle();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Lists the alarms the app has set and not cancelled, so a cancel or a replacement shows
        // up in the count.
        return shadowOf(alarmManager).getScheduledAlarms();
    }
}
