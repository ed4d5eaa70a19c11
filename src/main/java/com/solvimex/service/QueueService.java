/*
 * Runs when a scheduled event fires. It copies the event into history, re-creates yearly user
 * events one year ahead, turns each contact of the event into a queue row plus an unsent history
 * contact row, then hands off to SenderService. All work goes through the database helper held by
 * SolviMexApp and runs synchronously inside onStartCommand. The service then stops itself after
 * this one pass.
 */
package com.solvimex.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solvimex.SolviMexApp;
import com.solvimex.model.EventModel;
import com.solvimex.model.HistoryContactModel;
import com.solvimex.model.HistoryModel;
import com.solvimex.model.QueueModel;
import com.solvimex.util.Constants;
import com.solvimex.util.DateUtils;

import java.util.ArrayList;

/**
 * Service which will fetch data from database with reminder id {@link com.solvimex.util.Constants#INTENT_EVENT_ID}.
 * And will add that data to dataset. If this is yearly remainder then it will create new remainder with next year time.
 * Finally queue service will start {@link SenderService}
 */

public class QueueService extends Service {
    private static final String TAG = QueueService.class.getSimpleName();

    /**
     * Binding is not supported, so this service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives event id 0, which is still used for every lookup below.
        int eventId = intent.getIntExtra(Constants.INTENT_EVENT_ID, 0);

        ArrayList<HistoryModel> arrHistory = SolviMexApp.getInstance().getDatabaseHelper().fetchEventForHistory(eventId);
        if (arrHistory != null && arrHistory.size() > 0) {
            for (int i = 0; i < arrHistory.size(); i++) {
                // Only yearly events that are not predefined get a copy for next year; every other
                // row goes straight to history.
                if (arrHistory.get(i).isScheduleYearly() && !arrHistory.get(i).isPredefine()) {
                    // Slashes become dashes so that a stored date such as 5/3/2024, followed by a
                    // space and the stored time, fits the dd-MM-yyyy hh:mm aa pattern that
                    // getTimeInMillisAfterYear parses.
                    String scheduleDate = arrHistory.get(i).getScheduleDate().replaceAll("/", "-");
                    String eventDate = arrHistory.get(i).getEventDate().replaceAll("/", "-");
                    long scheduleTimeInMillis = DateUtils.getTimeInMillisAfterYear(scheduleDate + " " + arrHistory.get(i).getScheduleTime());
                    // Both dates are moved forward one year at the schedule time. If a string
                    // fails to parse, the helper returns 0 and formatDateForDatabase then renders
                    // the epoch day.
                    long eventDateInMillis = DateUtils.getTimeInMillisAfterYear(eventDate + " " + arrHistory.get(i).getScheduleTime());

                    EventModel eventsModel = new EventModel();
                    eventsModel.setEventTitle(arrHistory.get(i).getEventTitle());
                    eventsModel.setEventDescription(arrHistory.get(i).getDescription());
                    eventsModel.setEventDate(DateUtils.formatDateForDatabase(eventDateInMillis));
                    eventsModel.setScheduledYearly(arrHistory.get(i).isScheduleYearly());
                    eventsModel.setScheduleDate(DateUtils.formatDateForDatabase(scheduleTimeInMillis));
                    eventsModel.setScheduleTime(arrHistory.get(i).getScheduleTime());
                    eventsModel.setPredefined(false);
                    // The new event reuses the contact list of the original event, so the same
                    // recipients are scheduled again.
                    eventsModel.setEventContactModels(SolviMexApp.getInstance().getDatabaseHelper().fetchEventContacts(arrHistory.get(i).getEventId()));

                    SolviMexApp.getInstance().getDatabaseHelper().updateORInsertEvents(eventsModel);
                }
                // Every fetched row is copied into history, whether yearly or not, after any
                // re-creation above.
                SolviMexApp.getInstance().getDatabaseHelper().insertHistory(arrHistory.get(i));
            }
        }

        // Each returned row becomes one queue row and one history contact row, both keyed by its
        // event contact id.
        ArrayList<QueueModel> arrQueue = SolviMexApp.getInstance().getDatabaseHelper().fetchEventContactsForSend(eventId);
        if (arrQueue != null && arrQueue.size() > 0) {
            for (int i = 0; i < arrQueue.size(); i++) {
                SolviMexApp.getInstance().getDatabaseHelper().insertQueue(arrQueue.get(i));

                HistoryContactModel historyContact = new HistoryContactModel();
                // This event contact id is the key that SentReceiver and DeliveredReceiver later
                // use to update this row.
                historyContact.setContactId(arrQueue.get(i).getEventContactId());
                historyContact.setEventId(arrQueue.get(i).getEventId());
                historyContact.setContactImage(arrQueue.get(i).getContactImage());
                historyContact.setContactName(arrQueue.get(i).getContactName());
                historyContact.setContactNumber(arrQueue.get(i).getContactNumber());
                // Both flags start false, and the sent and delivered receivers flip them as
                // reports arrive.
                historyContact.setMessageSend(false);
                historyContact.setMessageDelivered(false);
                SolviMexApp.getInstance().getDatabaseHelper().insertHistoryContact(historyContact);
            }
        }


        // Starts SenderService only when the running-service check reports it absent.
        // SenderService then fetches the queue by this same event id.
        if (!isSendServiceRunning()) {
            Intent sendIntent = new Intent(this, SenderService.class);
            sendIntent.putExtra(Constants.INTENT_EVENT_ID, eventId);
            startService(sendIntent);
        }

        // All work above has already finished, so the service ends after this single command.
        // START_NOT_STICKY means the system does not recreate it after a kill.
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * Walks the services reported by ActivityManager and returns true when one has the fixed fully
     * qualified class name below. A null manager counts as not running.
     */
    private boolean isSendServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.tallyguru.wishscheduler.service.SenderService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

}
