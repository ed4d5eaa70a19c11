/*
 * Robolectric tests that open the add-custom-event screen from Home and fill its form through
 * AppDriver taps. They then check the results in three places: the rows stored through
 * SolviMexApp's DatabaseHelper, the alarms through ShadowAlarmManager, and the views on screen.
 * Private helpers open the screen, press OK on the date and time pickers, and add contacts through
 * the add-manually dialog. settle advances the main looper so layouts, fragment changes and
 * snackbars finish. Drawing records the letters and circle colours a view or drawable draws, for
 * checking avatars and the index bar. PhoneContacts answers the phone-contacts query with fourteen
 * numbered rows.
 */
package com.solvimex;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvimex.activity.HomeActivity;
import com.solvimex.customview.IndexFastScrollRecyclerView;
import com.solvimex.customview.TextDrawable;
import com.solvimex.fragment.AddCustomEventFragment;
import com.solvimex.fragment.ContactListFragment;
import com.solvimex.fragment.HomeFragment;
import com.solvimex.model.EventContactModel;
import com.solvimex.model.EventModel;
import com.solvimex.receiver.ScheduledSMSReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a custom event from Home, its form's rules, choosing contacts from the phone with the
 * index bar and letter avatars, adding one by hand, and the chosen contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEventTest {

    /**
     * The Robolectric application, used for granting and denying permissions, reading string
     * resources and reaching AlarmManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addsEventFromHomeStoresItSetsAlarmAndReloadsHome() {
        // Granted before launch so that Schedule saves straight away instead of asking for
        // SEND_SMS.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        HomeActivity activity = AppDriver.launch();
        View screen = openAddScreen(activity);
        ((EditText) screen.findViewById(R.id.fragment_add_custom_event_etEventName)).setText("Party");
        // The picker opens on today and pick presses OK, so the event date and, later, the
        // schedule date both become today, AppDriver.day(0).
        pick(screen.findViewById(R.id.fragment_add_custom_event_tvEventDate));
        addByHand(screen, "Zoe", "05551234");
        ((EditText) screen.findViewById(R.id.fragment_add_custom_event_etMessage)).setText("Come at eight");
        pick(screen.findViewById(R.id.fragment_add_custom_event_tvScheduleDate));
        // 23:59 is the last minute of the day, so the scheduled time is still ahead of the clock
        // whenever the test runs before it.
        pickTime(screen, 23, 59);
        AppDriver.tap(screen.findViewById(R.id.fragment_add_custom_event_rbYearly));
        assertEquals(AppDriver.day(0), AppDriver.text(screen, R.id.fragment_add_custom_event_tvEventDate));
        assertEquals("11:59 PM", AppDriver.text(screen, R.id.fragment_add_custom_event_tvScheduleTime));
        AppDriver.tap(screen.findViewById(R.id.fragment_add_custom_event_btnSchedule));

        List<EventModel> events = storedThisMonth();
        assertEquals(1, events.size());
        EventModel event = events.get(0);
        // All fields are compared as one list, so a mismatch shows every field at once.
        assertEquals(Arrays.asList("Party", "Come at eight", AppDriver.day(0), AppDriver.day(0), "11:59 PM", true),
                Arrays.asList(event.getEventTitle(), event.getEventDescription(), event.getEventDate(),
                        event.getScheduleDate(), event.getScheduleTime(), event.isScheduledYearly()));
        // The one contact added by hand is stored with the event under its id, name and number
        // intact.
        EventContactModel contact = SolviMexApp.getInstance().getDatabaseHelper().fetchEventContacts(event.getEventId()).get(0);
        assertEquals("Zoe 05551234", contact.getContactName() + " " + contact.getContactNumber());

        // The expected trigger is today at 23:59 with seconds and milliseconds cleared, the picked
        // date and time as one instant.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0);
        Calendar due = Calendar.getInstance();
        due.set(Calendar.HOUR_OF_DAY, 23);
        due.set(Calendar.MINUTE, 59);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        assertEquals(due.getTimeInMillis(), alarm.triggerAtTime);
        // The alarm's PendingIntent must start ScheduledSMSReceiver with the new event's id under
        // INTENT_EVENT_ID; -1 is returned only if the extra is missing.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ScheduledSMSReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(event.getEventId(), fired.getIntExtra("INTENT_EVENT_ID", -1));

        Dialog done = AppDriver.latestDialog();
        assertEquals(app.getString(R.string.alert_event_scheduled_successfully), AppDriver.text(done.getWindow().getDecorView(), R.id.common_dialog_tvMsg));
        // OK on the success dialog returns to Home. settle lets the fragment change and the list
        // layout run before the tab bar and first row are read.
        AppDriver.tap(done.findViewById(R.id.common_dialog_btnPositive));
        settle();
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_home_tlNavigationTab).getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_home_rvEventList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Party", AppDriver.text(list.getChildAt(0), R.id.row_event_list_tvEventName));
    }

    @Test
    public void eventsSavedWithoutContactsKeepTheirOwnIdsAlarmsAndDetails() {
        // Saves through AppDriver with no contacts, one minute apart on the same day.
        EventModel first = AppDriver.saveEvent("First", "Hi", AppDriver.day(0), "11:58 PM", false);
        EventModel second = AppDriver.saveEvent("Second", "Hi", AppDriver.day(0), "11:59 PM", false);
        // Distinct ids and two alarms show the second save neither reused nor replaced the first.
        assertNotEquals(first.getEventId(), second.getEventId());
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        EventModel stored = SolviMexApp.getInstance().getDatabaseHelper().fetchEventFromId(second.getEventId());
        assertEquals(second.getEventId(), stored.getEventId());
        // An event saved without contacts comes back with an empty list, not null.
        assertTrue(stored.getEventContactModels().isEmpty());
    }

    /**
     * Each tap on Schedule shows the snackbar of the first unmet rule only. The order is name,
     * event date, contact, message, message length, schedule date, then schedule time, and nothing
     * is stored until all are met.
     */
    @Test
    public void formGivesEachMissingFieldItsMessageInOrderAndAsksForSmsPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        HomeActivity activity = AppDriver.launch();
        View screen = openAddScreen(activity);
        View schedule = screen.findViewById(R.id.fragment_add_custom_event_btnSchedule);
        EditText message = (EditText) screen.findViewById(R.id.fragment_add_custom_event_etMessage);
        AppDriver.tap(schedule);
        assertEquals(app.getString(R.string.alert_event_name_can_not_be_empty), snackbar(activity));
        ((EditText) screen.findViewById(R.id.fragment_add_custom_event_etEventName)).setText("Party");
        AppDriver.tap(schedule);
        assertEquals(app.getString(R.string.alert_select_event_date), snackbar(activity));

        // The picker keeps days before today out, so yesterday is handed to its listener directly.
        AppDriver.tap(screen.findViewById(R.id.fragment_add_custom_event_tvEventDate));
        DatePickerDialog picker = (DatePickerDialog) AppDriver.latestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calling the saved listener with yesterday's fields reaches the fragment's date check
        // without going through the picker's own limits.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        assertEquals(app.getString(R.string.alert_date_validation_message), snackbar(activity));
        // A rejected date leaves the field at its placeholder text.
        assertEquals(app.getString(R.string.select_date), AppDriver.text(screen, R.id.fragment_add_custom_event_tvEventDate));
        // OK then sets the picker's own date, today, which passes.
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        AppDriver.tap(schedule);
        assertEquals(app.getString(R.string.alert_select_one_contact), snackbar(activity));
        addByHand(screen, "Zoe", "5551234");
        AppDriver.tap(schedule);
        assertEquals(app.getString(R.string.alert_add_message), snackbar(activity));
        // new char[161] holds 161 NUL characters, and replace turns them into x, giving 161
        // characters. That is one over the limit, while the 160 below is accepted, so the limit is
        // inclusive.
        message.setText(new String(new char[161]).replace('\0', 'x'));
        AppDriver.tap(schedule);
        assertEquals(app.getString(R.string.alert_message_length), snackbar(activity));
        message.setText(new String(new char[160]).replace('\0', 'x'));
        AppDriver.tap(schedule);
        assertEquals(app.getString(R.string.alert_select_schedule_date), snackbar(activity));
        pick(screen.findViewById(R.id.fragment_add_custom_event_tvScheduleDate));
        AppDriver.tap(schedule);
        assertEquals(app.getString(R.string.alert_select_schedule_time), snackbar(activity));
        pickTime(screen, 23, 59);
        // Every field is valid by now, yet nothing has been saved.
        assertTrue(storedThisMonth().isEmpty());

        // Without SEND_SMS the save only asks for it; the grant saves the 160-character message.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        AppDriver.tap(schedule);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.SEND_SMS, request.requestedPermissions[0]);
        assertTrue(storedThisMonth().isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Delivering the grant through the activity resumes the save; idle runs it before the
        // stored row is read.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.idle();
        // The full 160 characters are stored, not cut short.
        assertEquals(160, storedThisMonth().get(0).getEventDescription().length());
    }

    @Test
    public void choosesContactsFromPhoneWithIndexBarAndLetterAvatars() {
        // Registers PhoneContacts under the contacts authority, so the contact list's query on the
        // phone URI reaches it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Runs each AsyncTask body on the calling thread, so the contacts are loaded before the
        // tap returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity activity = AppDriver.launch();
        View screen = openAddScreen(activity);
        AppDriver.tap(screen.findViewById(R.id.fragment_add_custom_event_tvSelectContact));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.dialog_select_contact_llChooseFromContacts));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // Until READ_CONTACTS is granted, the contact list does not open.
        assertFalse(activity.getCurrentFragment() instanceof ContactListFragment);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertTrue(activity.getCurrentFragment() instanceof ContactListFragment);

        IndexFastScrollRecyclerView list = (IndexFastScrollRecyclerView) activity.findViewById(R.id.fragment_contact_list_rvList);
        // All fourteen cursor rows are listed, the nameless one included.
        assertEquals(14, list.getAdapter().getItemCount());
        // Sorted ascending, the empty name comes first at child 0, then Amit at 1 and Anna at 2.
        assertEquals("Amit", AppDriver.text(list.getChildAt(1), R.id.row_contact_list_tvContactName));
        // Rows without a photo show a round avatar of the first letter, coloured by position.
        Drawing first = new Drawing(avatar(list.getChildAt(1), R.id.row_contact_list_ivImage));
        Drawing second = new Drawing(avatar(list.getChildAt(2), R.id.row_contact_list_ivImage));
        assertEquals("A", first.texts.toString());
        assertEquals("A", second.texts.toString());
        // circles.get(0) is each avatar's fill, drawn before its ring, so the two A avatars have
        // different fills.
        assertNotEquals(first.circles.get(0), second.circles.get(0));
        // The bar draws its letters last, over the rows; the nameless contact has none.
        assertTrue(new Drawing(list).texts.toString().endsWith("ABCDEFGHIJK"));

        View save = activity.findViewById(R.id.activity_home_ibSave);
        // Saving with nothing chosen only shows a snackbar and stays on the list.
        AppDriver.tap(save);
        assertEquals(app.getString(R.string.alert_you_must_select_one_contact_to_save), snackbar(activity));
        // Chooses Anna, child 2, as the first contact.
        AppDriver.tap(list.getChildAt(2));

        // With eleven sections, A to K, a y of 2.5 elevenths of the height lands in the middle of
        // the third section, C. The touch starts 40 dp from the right edge, inside the index bar.
        float y = list.getHeight() * 2.5f / 11;
        float x = list.getWidth() - 40 * app.getResources().getDisplayMetrics().density;
        // The bar takes the touch from the rows and scrolls the first position of section C to the
        // top with offset 0, so Carl becomes child 0 with top 0.
        list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
        View top = list.getChildAt(0);
        assertEquals("Carl", AppDriver.text(top, R.id.row_contact_list_tvContactName));
        assertEquals(0, top.getTop());
        // Chooses Carl as the second contact.
        AppDriver.tap(top);

        AppDriver.tap(save);
        settle();
        assertTrue(activity.getCurrentFragment() instanceof AddCustomEventFragment);
        RecyclerView chosen = (RecyclerView) screen.findViewById(R.id.fragment_add_custom_event_rvSelectedContact);
        // Save returns to the form with the two chosen contacts in the order picked, Anna's A
        // first, then Carl's C.
        assertEquals(2, chosen.getAdapter().getItemCount());
        assertEquals("A", new Drawing(avatar(chosen.getChildAt(0), R.id.row_selected_contact_list_ivContact)).texts.toString());
        assertEquals("C", new Drawing(avatar(chosen.getChildAt(1), R.id.row_selected_contact_list_ivContact)).texts.toString());
    }

    @Test
    public void addsContactByHandShowsItsNameAndRemovesItAfterYes() {
        HomeActivity activity = AppDriver.launch();
        View screen = openAddScreen(activity);
        AppDriver.tap(screen.findViewById(R.id.fragment_add_custom_event_tvSelectContact));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.dialog_select_contact_llAddManually));
        Dialog dialog = AppDriver.latestDialog();
        View done = dialog.findViewById(R.id.dialog_add_manually_llDone);
        AppDriver.tap(done);
        // Done with both fields empty reports the missing name first, inside the dialog's own
        // window.
        assertEquals(app.getString(R.string.alert_enter_full_name), snackbar(dialog.getWindow().getDecorView()));
        ((EditText) dialog.findViewById(R.id.dialog_add_manually_etFullName)).setText("Zoe");
        AppDriver.tap(done);
        assertEquals(app.getString(R.string.alert_enter_contact_number), snackbar(dialog.getWindow().getDecorView()));
        ((EditText) dialog.findViewById(R.id.dialog_add_manually_etContactNumber)).setText("5551234");
        AppDriver.tap(done);
        // With a name and number filled in, Done closes the dialog and adds the contact.
        assertFalse(dialog.isShowing());
        addByHand(screen, "Bob", "5550000");
        settle();

        RecyclerView chosen = (RecyclerView) screen.findViewById(R.id.fragment_add_custom_event_rvSelectedContact);
        assertEquals(2, chosen.getAdapter().getItemCount());
        // The top chosen row starts with its name hidden.
        assertNotEquals(View.VISIBLE, chosen.getChildAt(0).findViewById(R.id.row_selected_contact_list_tvContactName).getVisibility());
        // A tap on the row shows the name; the top row is Bob, the later of the two contacts.
        AppDriver.tap(chosen.getChildAt(0));
        settle();
        View bob = chosen.getChildAt(0);
        assertEquals(View.VISIBLE, bob.findViewById(R.id.row_selected_contact_list_tvContactName).getVisibility());
        assertEquals("Bob", AppDriver.text(bob, R.id.row_selected_contact_list_tvContactName));

        AppDriver.tap(bob.findViewById(R.id.row_selected_contact_list_ivCross));
        Dialog confirm = AppDriver.latestDialog();
        assertEquals(app.getString(R.string.alert_delete_contact), AppDriver.text(confirm.getWindow().getDecorView(), R.id.common_dialog_tvMsg));
        // Yes on the confirmation removes Bob, leaving only Zoe's Z avatar.
        AppDriver.tap(confirm.findViewById(R.id.common_dialog_btnPositive));
        settle();
        assertEquals(1, chosen.getAdapter().getItemCount());
        assertEquals("Z", new Drawing(avatar(chosen.getChildAt(0), R.id.row_selected_contact_list_ivContact)).texts.toString());
    }

    private static View openAddScreen(HomeActivity activity) {
        AppDriver.tap(activity.findViewById(R.id.fragment_home_btnCustomEvent));
        settle();
        // After settle, the current fragment is the add screen, and every lookup in the tests goes
        // through its view.
        return ((AddCustomEventFragment) activity.getCurrentFragment()).getView();
    }

    /**
     * Opens the picker of a date field and presses OK on the date it shows (today at first).
     */
    private static void pick(View field) {
        AppDriver.tap(field);
        // A DatePickerDialog is an AlertDialog, so its OK button can be fetched and tapped.
        AppDriver.tap(((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void pickTime(View screen, int hour, int minute) {
        AppDriver.tap(screen.findViewById(R.id.fragment_add_custom_event_tvScheduleTime));
        TimePickerDialog picker = (TimePickerDialog) AppDriver.latestDialog();
        // Sets the wheel before OK; the field then shows 12-hour time, so 23 and 59 read "11:59
        // PM".
        picker.updateTime(hour, minute);
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void addByHand(View screen, String name, String number) {
        AppDriver.tap(screen.findViewById(R.id.fragment_add_custom_event_tvSelectContact));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.dialog_select_contact_llAddManually));
        Dialog dialog = AppDriver.latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_add_manually_etFullName)).setText(name);
        ((EditText) dialog.findViewById(R.id.dialog_add_manually_etContactNumber)).setText(number);
        AppDriver.tap(dialog.findViewById(R.id.dialog_add_manually_llDone));
    }

    private static List<EventModel> storedThisMonth() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based and is passed plus one, so March goes as 3, with the current
        // year.
        return SolviMexApp.getInstance().getDatabaseHelper().fetchCustomEventForSpecificMonth(today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
    }

    private static Drawable avatar(View row, int id) {
        Drawable drawable = ((ImageView) row.findViewById(id)).getDrawable();
        // Fails unless the row fell back to a letter avatar.
        assertTrue(drawable instanceof TextDrawable);
        return drawable;
    }

    /**
     * Lets layout passes and a replaced snackbar's exit run.
     */
    private static void settle() {
        // Moves the main looper forward 500 ms, running posted work and anything delayed up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String snackbar(HomeActivity activity) {
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View root) {
        settle();
        // Settles first, so the snackbar read is the latest one and not one already leaving.
        return AppDriver.snackbar(root);
    }

    /**
     * A canvas that notes the plain texts drawn on it and the colours of its circles.
     */
    private static final class Drawing extends Canvas {
        final StringBuilder texts = new StringBuilder();
        final List<Integer> circles = new ArrayList<>();

        Drawing(Object what) {
            // A 320 by 800 bitmap backs the canvas. The two overrides record calls whether or not
            // anything lands inside it.
            super(Bitmap.createBitmap(320, 800, Bitmap.Config.ARGB_8888));
            if (what instanceof View) {
                ((View) what).draw(this);
            } else {
                ((Drawable) what).draw(this);
            }
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only this drawText overload is recorded. The avatar letters and the index bar's
            // sections go through it.
            texts.append(text);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Records the paint colour at the time of the call, so an avatar adds its fill first
            // and its ring, if any, second.
            circles.add(paint.getColor());
        }
    }

    /**
     * The phone's contacts, one number each and no photos, one of them saved without a name,
     * answered sorted as the query asks.
     */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Fourteen names in mixed order, the last one empty. Row i gets number "55500"
            // followed by i, for example 555000 for Carl.
            String[] names = {"Carl", "Anna", "Bob", "Kai", "Dev", "Amit", "Eli", "Cora", "Finn", "Gia", "Jay", "Hugo", "Ivan", ""};
            // Sorts only when the query asks for display name ascending, which puts the empty name
            // first.
            if (ContactsContract.Contacts.DISPLAY_NAME.concat(" ASC").equals(sortOrder)) {
                Arrays.sort(names);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI});
            for (int i = 0; i < names.length; i++) {
                // The photo column is null, so every row shows a letter avatar.
                cursor.addRow(new Object[]{names[i], "55500" + i, null});
            }
            // Only the phone content URI gets the rows; any other URI gets null.
            return ContactsContract.CommonDataKinds.Phone.CONTENT_URI.equals(uri) ? cursor : null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing; the rows are rebuilt on each query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
