/*
 * Sends every queued SMS for one event and routes the radio's sent and delivery reports to
 * SentReceiver and DeliveredReceiver. onCreate registers both receivers for the SMS_SENT and
 * SMS_DELIVERED actions. onStartCommand fetches the queue for the event id and sends each message,
 * and onDestroy unregisters the receivers. Each message carries its event contact id as both the
 * PendingIntent request code and an extra, which is how the receivers find the rows to update.
 */
package com.solvimex.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.solvimex.SolviMexApp;
import com.solvimex.model.QueueModel;
import com.solvimex.receiver.DeliveredReceiver;
import com.solvimex.receiver.SentReceiver;
import com.solvimex.util.Constants;

import java.util.ArrayList;

/**
 * Service which will fetch all message from dataset and it will send to all required contact's.
 */


public class SenderService extends Service {

    /**
     * These action strings are shared by the intent filters and the outgoing broadcast intents, so
     * both sides must use the same value.
     */
    private static final String CMD_SMS_SENT = "SMS_SENT";
    private static final String CMD_SMS_DELIVERED = "SMS_DELIVERED";

    /**
     * Kept as fields so that onDestroy unregisters the same instances that onCreate registered.
     */
    private SentReceiver sentReceiver;
    private DeliveredReceiver deliveredReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sentReceiver = new SentReceiver();
        deliveredReceiver = new DeliveredReceiver();

        try {
            IntentFilter intentFilterSend = new IntentFilter(CMD_SMS_SENT);
            IntentFilter intentFilterDeliver = new IntentFilter(CMD_SMS_DELIVERED);
            // The overload that takes an export flag exists from Android 13. RECEIVER_NOT_EXPORTED
            // limits these receivers to broadcasts sent from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(sentReceiver, intentFilterSend, RECEIVER_NOT_EXPORTED);
                registerReceiver(deliveredReceiver, intentFilterDeliver, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(sentReceiver, intentFilterSend);
                registerReceiver(deliveredReceiver, intentFilterDeliver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A missing extra gives event id 0, which is still used to fetch the queue.
        int eventID = intent.getIntExtra(Constants.INTENT_EVENT_ID, 0);
        ArrayList<QueueModel> arrQueue = SolviMexApp.getInstance().getDatabaseHelper().fetchQueue(eventID);
        SmsManager sms = SmsManager.getDefault();
        if (arrQueue != null && arrQueue.size() > 0) {
            for (int i = 0; i < arrQueue.size(); i++) {

                Intent deliveryIntent = new Intent(CMD_SMS_DELIVERED);
                // setPackage makes the broadcast explicit to this app, so a receiver registered as
                // not exported still gets it.
                deliveryIntent.setPackage(getPackageName());
                deliveryIntent.putExtra(Constants.INTENT_REQUEST_CODE, arrQueue.get(i).getEventContactId());

                Intent sentIntent = new Intent(CMD_SMS_SENT);
                sentIntent.setPackage(getPackageName());
                sentIntent.putExtra(Constants.INTENT_REQUEST_CODE, arrQueue.get(i).getEventContactId());

                // Sent and delivery intents differ by action, so they get separate PendingIntents
                // even though they share a request code. Two queue entries with the same contact
                // id, however, would resolve to the same PendingIntent and keep the extras of the
                // first.
                PendingIntent deliveredPI = PendingIntent.getBroadcast(this, arrQueue.get(i).getEventContactId(), deliveryIntent, PendingIntent.FLAG_IMMUTABLE);
                PendingIntent sentPI = PendingIntent.getBroadcast(this, arrQueue.get(i).getEventContactId(), sentIntent, PendingIntent.FLAG_IMMUTABLE);

                try {
                    // Entries with a null or empty message or number are skipped. Nothing is sent
                    // and no receiver is notified for them.
                    if (arrQueue.get(i).getMessage() != null && arrQueue.get(i).getContactNumber() != null
                            && arrQueue.get(i).getMessage().length() != 0 && arrQueue.get(i).getContactNumber().length() != 0) {
                        // divideMessage splits text too long for one SMS. For example, a
                        // 200-character GSM-7 message becomes two parts, because multipart
                        // segments hold 153 characters each.
                        ArrayList<String> parts = sms.divideMessage(arrQueue.get(i).getMessage());
                        if (parts.size() == 1) {
                            sms.sendTextMessage(arrQueue.get(i).getContactNumber(), null, arrQueue.get(i).getMessage(), sentPI, deliveredPI);
                        } else {
                            ArrayList<PendingIntent> deliveryIntents = new ArrayList<>();
                            ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                            // The same sent and delivery PendingIntents are repeated once per
                            // part, so a two-part message fires each receiver twice with the same
                            // contact id.
                            for (int j = 0; j < parts.size(); j++) {
                                sentIntents.add(sentPI);
                                deliveryIntents.add(deliveredPI);
                            }
                            sms.sendMultipartTextMessage(arrQueue.get(i).getContactNumber(), null, parts, sentIntents, deliveryIntents);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reported as a failed send, so the history marks this contact as failed.
                    try {
                        sentPI.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
                    } catch (PendingIntent.CanceledException mE) {
                        mE.printStackTrace();
                    }
                }
            }
        }
        // stopSelf runs right after the sends are handed to SmsManager, which leads to onDestroy
        // unregistering both receivers.
        stopSelf();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unregister failure, such as when registration in onCreate had failed, is only
        // printed.
        try {
            unregisterReceiver(sentReceiver);
            unregisterReceiver(deliveredReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
