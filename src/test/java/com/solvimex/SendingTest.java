/*
 * Drives the scheduled-send path step by step, as the phone would. A fired alarm starts
 * QueueService, which copies the event into history and the queue and starts SenderService.
 * SenderService texts each contact, and the sent and delivery PendingIntents report back to mark
 * the queue and history. The helpers must run in that order: fire returns the SenderService intent
 * that send needs, and result works only on intents that ShadowSms has recorded. The same path is
 * used to check the History tab's list, details and delete, and the widget's count of events due
 * in the next seven days. The list of sent texts is static and is cleared before each test.
 */
package com.solvimex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;

import com.solvimex.activity.HomeActivity;
import com.solvimex.database.DatabaseHelper;
import com.solvimex.fragment.HistoryDetailsFragment;
import com.solvimex.model.EventContactModel;
import com.solvimex.model.EventModel;
import com.solvimex.model.HistoryModel;
import com.solvimex.model.QueueModel;
import com.solvimex.service.QueueService;
import com.solvimex.service.SenderService;
import com.solvimex.util.Constants;
import com.solvimex.util.DateUtils;
import com.solvimex.widget.EventWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.solvimex.AppDriver.contact;
import static com.solvimex.AppDriver.day;
import static com.solvimex.AppDriver.saveEvent;
import static com.solvimex.AppDriver.tap;
import static com.solvimex.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scheduled sends (alarm, QueueService, SenderService, sent results), the History tab and the
 * home-screen widget, driven as the phone drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class SendingTest {

    /**
     * Matches tonight(0): 23:59 with zero seconds, today.
     */
    private static final String TONIGHT = "11:59 PM";

    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = SolviMexApp.getInstance().getDatabaseHelper();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Keeps every text message sent, where Robolectric keeps only the last, and divides a message
     * as a phone does: 160 characters in one part, else parts of 153; 70 and 67 once a character
     * lies outside ASCII, taken here for the GSM alphabet. robolectric.properties names it for
     * every test, since SmsManager.getDefault() is one instance for the whole run.
     */
    @Implements(SmsManager.class)
    public static class ShadowSms extends ShadowSmsManager {
        /**
         * Static because the shadow belongs to one SmsManager shared across tests; setUp clears
         * it.
         */
        static final List<TextSmsParams> arrSent = new ArrayList<>();

        @Implementation
        protected void sendTextMessage(String number, String center, String text, PendingIntent sent, PendingIntent delivered) {
            arrSent.add(new TextSmsParams(number, center, text, sent, delivered));
        }

        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            // A text counts as GSM only when every character is below 128.
            boolean gsm = text.chars().allMatch(c -> c < 128);
            // Size is the whole text when it fits in one message, else the part size. For example,
            // 160 's' gives one part of 160, 161 's' gives parts of 153 and 8, and 100 'ж' gives
            // parts of 67 and 33. An empty text gives size 0, the loop never runs, and the list
            // comes back empty.
            int size = text.length() <= (gsm ? 160 : 70) ? text.length() : (gsm ? 153 : 67);
            ArrayList<String> parts = new ArrayList<>();
            for (int i = 0; i < text.length(); i += size) {
                parts.add(text.substring(i, Math.min(text.length(), i + size)));
            }
            return parts;
        }
    }

    @Before
    public void setUp() {
        ShadowSms.arrSent.clear();
    }

    @Test
    public void alarmCopiesEventToHistoryAndQueueAndTextsEachContactAndResultsMarkThem() {
        EventModel party = saveEvent("Party", "Come at eight", day(0), TONIGHT, false,
                contact("Asha", "5550101"), contact("Ravi", "5550102"));
        EventModel speech = saveEvent("Speech", repeat('s', 160), day(0), TONIGHT, false, contact("Mira", "5550103"));
        EventModel wish = saveEvent("Wish", repeat('ж', 100), day(0), TONIGHT, false, contact("Oleg", "5550104"));
        // Each event gets its own alarm, matched by the event id in the alarm's intent.
        ScheduledAlarm alarm = alarmFor(party.getEventId());
        assertEquals(tonight(0), alarm.triggerAtTime);

        Intent sender = fire(alarm);
        ArrayList<HistoryModel> history = db.fetchHistory();
        // Only the first event's alarm has fired, so history holds one entry.
        assertEquals(1, history.size());
        assertEquals("Party", history.get(0).getEventTitle());
        assertEquals(2, history.get(0).getArrEventContacts().size());
        ArrayList<QueueModel> queue = db.fetchQueue(party.getEventId());
        // The queue holds one row per contact, each carrying the event's message.
        assertEquals(2, queue.size());
        assertEquals("Come at eight", queue.get(0).getMessage());
        // An id past the last saved event comes back as a model with id 0, which shows that no
        // follow-up event was created for this non-yearly event.
        assertEquals(0, db.fetchEventFromId(wish.getEventId() + 1).getEventId());

        send(sender);
        // Texts go out in the contacts' saved order.
        assertEquals(2, ShadowSms.arrSent.size());
        assertEquals("5550101", ShadowSms.arrSent.get(0).getDestinationAddress());
        assertEquals("5550102", ShadowSms.arrSent.get(1).getDestinationAddress());
        assertEquals("Come at eight", ShadowSms.arrSent.get(0).getText());
        assertEquals("Come at eight", ShadowSms.arrSent.get(1).getText());

        result(ShadowSms.arrSent.get(0).getSentIntent(), Activity.RESULT_OK);
        result(ShadowSms.arrSent.get(1).getSentIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        result(ShadowSms.arrSent.get(0).getDeliveryIntent(), Activity.RESULT_OK);
        // Only the failed contact stays queued; a sent result removes a contact's row.
        queue = db.fetchQueue(party.getEventId());
        assertEquals(1, queue.size());
        assertEquals("5550102", queue.get(0).getContactNumber());
        ArrayList<EventContactModel> contacts = db.fetchHistory().get(0).getArrEventContacts();
        assertTrue(contacts.get(0).isMsgSend());
        assertTrue(contacts.get(0).isMsgDelivered());
        assertFalse(contacts.get(1).isMsgSend());

        // 160 characters of the GSM alphabet go as one message; 100 Cyrillic ones in parts.
        send(fire(alarmFor(speech.getEventId())));
        // One more single text, at index 2.
        assertEquals(3, ShadowSms.arrSent.size());
        assertEquals(repeat('s', 160), ShadowSms.arrSent.get(2).getText());
        send(fire(alarmFor(wish.getEventId())));
        // The 100-character Cyrillic text goes as a multipart message, which bypasses
        // sendTextMessage, so the count stays at 3 and the parts are read from Robolectric's own
        // shadow.
        assertEquals(3, ShadowSms.arrSent.size());
        ShadowSmsManager.TextMultipartParams parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5550104", parts.getDestinationAddress());
        assertEquals(Arrays.asList(repeat('ж', 67), repeat('ж', 33)), parts.getParts());
    }

    @Test
    public void yearlyEventComesBackNextYearWithItsContacts() {
        EventModel birthday = saveEvent("Birthday", "Happy birthday", day(0), TONIGHT, true,
                contact("Asha", "5550101"), contact("Ravi", "5550102"));
        fire(alarmFor(birthday.getEventId()));

        // The next year's occurrence is stored as the very next event id.
        int nextId = birthday.getEventId() + 1;
        EventModel next = db.fetchEventFromId(nextId);
        assertEquals("Birthday", next.getEventTitle());
        // The date is one year on; Calendar.add pins 29 February to 28 February in a non-leap
        // year.
        assertEquals(DateUtils.formatDateForDatabase(tonight(1)), next.getEventDate());
        assertTrue(next.isScheduledYearly());
        ArrayList<EventContactModel> contacts = db.fetchEventContacts(nextId);
        assertEquals(2, contacts.size());
        assertEquals("5550101", contacts.get(0).getContactNumber());
        assertEquals("5550102", contacts.get(1).getContactNumber());
        assertEquals(tonight(1), alarmFor(nextId).triggerAtTime);
    }

    @Test
    public void historyTabListsReloadsShowsDetailsAndDeletesAll() throws Exception {
        HomeActivity activity = AppDriver.launch();
        View root = activity.getWindow().getDecorView();
        ((TabLayout) activity.findViewById(R.id.activity_home_tlNavigationTab)).getTabAt(2).select();
        AppDriver.idle();
        tap(activity.findViewById(R.id.activity_home_ibDelete));
        // Deleting with no history shows a snackbar instead of a confirmation dialog.
        assertEquals(app.getString(R.string.alert_no_history_available_to_delete), AppDriver.snackbar(root));

        EventModel party = saveEvent("Party", "Come at eight", day(0), TONIGHT, false,
                contact("Asha", "5550101"), contact("Ravi", "5550102"));
        ScheduledAlarm alarm = alarmFor(party.getEventId());
        send(fire(alarm));
        result(ShadowSms.arrSent.get(0).getSentIntent(), Activity.RESULT_OK);
        result(ShadowSms.arrSent.get(1).getSentIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        RecyclerView list = activity.findViewById(R.id.fragment_history_rvEventList);
        // The list does not refresh by itself when sends finish, so it shows empty until Reload is
        // tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_history_llEmptyView).getVisibility());
        tap(activity.findViewById(R.id.activity_home_ibReload));
        assertEquals(1, list.getChildCount());
        assertEquals("Party", text(list.getChildAt(0), R.id.row_history_tvEventName));

        tap(list.getChildAt(0));
        assertTrue(activity.getCurrentFragment() instanceof HistoryDetailsFragment);
        // Counts are shown with two digits: one sent and one failed.
        assertEquals("01", text(root, R.id.fragment_history_details_tvSentSMSCount));
        assertEquals("01", text(root, R.id.fragment_history_details_tvFailedSMSCount));
        RecyclerView contacts = activity.findViewById(R.id.fragment_history_details_rvContactList);
        assertEquals("Asha", text(contacts.getChildAt(0), R.id.row_contact_list_tvContactName));
        // A green dot marks a sent contact and a pink dot marks a failed one.
        assertEquals(R.drawable.drawable_bg_lime_green_round, dot(contacts.getChildAt(0)));
        assertEquals("Ravi", text(contacts.getChildAt(1), R.id.row_contact_list_tvContactName));
        assertEquals(R.drawable.drawable_bg_light_carmine_pink_round, dot(contacts.getChildAt(1)));

        tap(activity.findViewById(R.id.activity_home_ibBack));
        tap(activity.findViewById(R.id.activity_home_ibDelete));
        // Confirming the dialog clears the list, the empty view and the history table together.
        tap(AppDriver.latestDialog().findViewById(R.id.common_dialog_btnPositive));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_history_llEmptyView).getVisibility());
        assertTrue(db.fetchHistory().isEmpty());
        // Should the alarm fire again, the event's history starts afresh, without the deleted contacts.
        alarm.operation.send();
        AppDriver.idle();
        Robolectric.buildService(QueueService.class, started(QueueService.class)).create().startCommand(0, 1);
        assertEquals(2, db.fetchHistory().get(0).getArrEventContacts().size());
    }

    @Test
    public void widgetShowsEventsOfTheNextSevenDaysAndRefreshesWhenAnAlarmFires() {
        saveEvent("Two", "Hi", day(2), TONIGHT, false, contact("Asha", "5550101"));
        saveEvent("Five", "Hi", day(5), TONIGHT, false, contact("Asha", "5550101"));
        saveEvent("Twenty", "Hi", day(20), TONIGHT, false, contact("Asha", "5550101"));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(EventWidget.class, R.layout.widget_event);
        // Twenty days ahead falls outside the seven-day window, so only two events are counted.
        assertEquals("2", text(widgets.getViewFor(widgetId), R.id.widget_event_tvCount));

        saveEvent("Three", "Hi", day(3), TONIGHT, false, contact("Asha", "5550101"));
        // Saving an event does not update the widget; a fired alarm does.
        assertEquals("2", text(widgets.getViewFor(widgetId), R.id.widget_event_tvCount));
        // Fires whichever alarm is due first, then checks that the count now includes the new
        // event.
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        AppDriver.idle();
        assertEquals("3", text(widgets.getViewFor(widgetId), R.id.widget_event_tvCount));
    }

    @Test
    public void widgetCountTakesFromNowToSevenDaysAhead() {
        Calendar inAnHour = Calendar.getInstance();
        inAnHour.add(Calendar.HOUR_OF_DAY, 1);
        // Both date and time come from inAnHour, so an event made late in the evening still lands
        // on the right day.
        saveEvent("Soon", "Hi", DateUtils.formatDateForDatabase(inAnHour.getTimeInMillis()),
                new SimpleDateFormat("h:mm a", Locale.US).format(inAnHour.getTime()), false);
        // An event that has no contacts still counts.
        assertEquals(1, db.fetchTotalCounts());
        saveEvent("Past a week", "Hi", day(8), "12:00 AM", false);
        assertEquals(1, db.fetchTotalCounts());
        // Midnight seven days ahead is inside the window, while midnight eight days ahead is not.
        saveEvent("Week", "Hi", day(7), "12:00 AM", false);
        assertEquals(2, db.fetchTotalCounts());
    }

    /**
     * Fires the alarm as AlarmManager does, checks that it started QueueService for the alarm's
     * event, runs it, and returns the SenderService intent that it started.
     */
    private Intent fire(ScheduledAlarm alarm) {
        // The event id is read before firing and later compared with the intent that started
        // QueueService.
        int eventId = shadowOf(alarm.operation).getSavedIntent().getIntExtra(Constants.INTENT_EVENT_ID, 0);
        shadowOf(alarmManager).fireAlarm(alarm);
        AppDriver.idle();
        Intent queue = started(QueueService.class);
        assertEquals(eventId, queue.getIntExtra(Constants.INTENT_EVENT_ID, 0));
        // Runs the service in place with start flags 0 and start id 1.
        Robolectric.buildService(QueueService.class, queue).create().startCommand(0, 1);
        return started(SenderService.class);
    }

    /**
     * The next start of the service, past others (the Facebook SDK may ask for Google's
     * advertising id service at any time).
     */
    private Intent started(Class<?> service) {
        Intent intent;
        // Each call removes one started-service intent from the shadow's record, so intents for
        // other services are skipped and dropped. The assertion fails once the record runs out.
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull(service.getSimpleName() + " not started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    /**
     * Runs SenderService; once it stops itself, Android destroys it, as here.
     */
    private void send(Intent sender) {
        ServiceController<SenderService> controller = Robolectric.buildService(SenderService.class, sender).create().startCommand(0, 1);
        // Destroyed only when the service has called stopSelf, so a service still at work stays
        // alive.
        if (shadowOf(controller.get()).isStoppedBySelf()) {
            controller.destroy();
        }
        AppDriver.idle();
    }

    /**
     * Hands back a result through a message's PendingIntent, as the phone's SMS service does.
     */
    private void result(PendingIntent pendingIntent, int resultCode) {
        // The result code is passed in as the broadcast's starting result code, so a receiver
        // reading getResultCode sees success or failure as it would from the SMS service.
        app.sendOrderedBroadcast(shadowOf(pendingIntent).getSavedIntent(), null, null, null, resultCode, null, null);
        AppDriver.idle();
    }

    private ScheduledAlarm alarmFor(int eventId) {
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // A missing extra reads as 0, so it matches no saved event.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra(Constants.INTENT_EVENT_ID, 0) == eventId) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for event " + eventId);
    }

    private static long tonight(int yearsAhead) {
        Calendar calendar = Calendar.getInstance();
        // Moves the year first, then sets the time to 23:59:00.000 of that day.
        calendar.add(Calendar.YEAR, yearsAhead);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static int dot(View row) {
        // Gives the drawable resource id the image was created from, so the test can compare it
        // with R.drawable values.
        return shadowOf(((ImageView) row.findViewById(R.id.row_contact_list_ivSelect)).getDrawable()).getCreatedFromResId();
    }

    private static String repeat(char c, int count) {
        // A new char array is all '\0', and each of those is replaced by c; a count of 0 gives an
        // empty string.
        return new String(new char[count]).replace('\0', c);
    }
}
