package com.solvimex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvimex.service.QueueService;
import com.solvimex.util.Constants;
import com.solvimex.util.Utils;

/**
 * SMS Receiver which receives when user's reminder is scheduled. It will start {@link com.solvimex.service.QueueService}
 * and process message and share with all required person or contact
 */

public class ScheduledSMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.sendBroadCast(context);
        Intent smsIntent = new Intent(context, QueueService.class);
        smsIntent.putExtra(Constants.INTENT_EVENT_ID, intent.getIntExtra(Constants.INTENT_EVENT_ID, 0));
        context.startService(smsIntent);
    }
}
