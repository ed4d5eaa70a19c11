/*
 * Handles the sent report for one outgoing SMS, keyed by the event contact id in the
 * INTENT_REQUEST_CODE extra. On success it marks the queue row as sent and records the history
 * contact as sent but not yet delivered. On the four listed radio or PDU error codes it records
 * the contact as not sent. Any other result code writes nothing.
 */
package com.solvimex.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.solvimex.SolviMexApp;
import com.solvimex.model.HistoryContactModel;
import com.solvimex.model.QueueModel;
import com.solvimex.util.Constants;

/**
 * Receiver when sms is sent or not. This receiver wil update that value in device database
 */

public class SentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Created before the switch so that the success branch and the error branch each fill in
        // and write this one record.
        HistoryContactModel mHistoryContact = new HistoryContactModel();
        switch (getResultCode()) {

            case Activity.RESULT_OK:
                QueueModel queueModel = new QueueModel();
                queueModel.setStatus(true);
                // Queue rows are matched by event contact id, the same value SenderService used as
                // the PendingIntent request code and extra.
                queueModel.setEventContactId(intent.getIntExtra(Constants.INTENT_REQUEST_CODE, -1));
                SolviMexApp.getInstance().getDatabaseHelper().updateQueue(queueModel);

                mHistoryContact.setContactId(intent.getIntExtra(Constants.INTENT_REQUEST_CODE, -1));
                mHistoryContact.setMessageSend(true);
                // Delivery is reset to false here, and DeliveredReceiver sets it to true once the
                // delivery report arrives.
                mHistoryContact.setMessageDelivered(false);
                SolviMexApp.getInstance().getDatabaseHelper().updateHistoryContact(mHistoryContact, true);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                mHistoryContact.setContactId(intent.getIntExtra(Constants.INTENT_REQUEST_CODE, -1));
                mHistoryContact.setMessageDelivered(true);
                mHistoryContact.setMessageSend(false);
                SolviMexApp.getInstance().getDatabaseHelper().updateHistoryContact(mHistoryContact, true);
                break;
        }
    }
}
