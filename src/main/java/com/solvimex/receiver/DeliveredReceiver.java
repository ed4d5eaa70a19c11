/*
 * Handles the delivery report for one outgoing SMS. When the result is OK, it marks the matching
 * history contact row as delivered. A cancelled or any other result writes nothing.
 */
package com.solvimex.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvimex.SolviMexApp;
import com.solvimex.model.HistoryContactModel;
import com.solvimex.util.Constants;

/**
 * Receiver when sms is delivered or not. This receiver wil update that value in device database
 */

public class DeliveredReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {

            case Activity.RESULT_OK:
                HistoryContactModel historyContact = new HistoryContactModel();
                // The contact id comes from the INTENT_REQUEST_CODE extra that SenderService puts
                // on the delivery intent. A missing extra gives -1, which is still passed to the
                // update.
                historyContact.setContactId(intent.getIntExtra(Constants.INTENT_REQUEST_CODE, -1));
                historyContact.setMessageDelivered(true);
                SolviMexApp.getInstance().getDatabaseHelper().updateHistoryContact(historyContact, false);
                break;

            case Activity.RESULT_CANCELED:
                break;
        }
    }
}
