/*
 * Static helpers for an Android app. They hide the keyboard, show a long Snackbar, ask the event
 * widget to refresh, schedule a per-event alarm broadcast, and read or switch network and SIM
 * state. The methods hold no state and fetch the system services they need from the passed Context
 * on each call. isMobileNet depends on the string labels that GetNetworkType returns.
 */
package com.solvimex.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.solvimex.R;
import com.solvimex.receiver.ScheduledSMSReceiver;
import com.solvimex.widget.EventWidget;

import java.lang.reflect.Method;

public class Utils {

    /**
     * Uses HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly may stay up; any exception,
     * such as one from a null currentView, is printed and swallowed.
     */
    public static void hideSoftKeyBoard(Context context, View currentView) {

        try {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null without showing anything when rootLayout is null; otherwise it shows and
     * returns the Snackbar. An empty or null message falls back to defaultMsg, and the action
     * button is added only for a non-empty actionName.
     */
    public static Snackbar showSnackBar(Context mContext, View rootLayout, String message, String defaultMsg,
                                        String actionName, View.OnClickListener listener) {
        if (rootLayout == null) {
            return null;
        } else {
            Snackbar snackbar = Snackbar
                    .make(rootLayout, TextUtils.isEmpty(message) ? defaultMsg : message, Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            if (!TextUtils.isEmpty(actionName))
                snackbar.setAction(actionName, listener);
            // Raises the text limit to five lines so long messages wrap rather than being cut
            // short.
            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setMaxLines(5);
            snackbar.show();
            return snackbar;
        }
    }

    public static void sendBroadCast(Context mContext) {

        //UPDATE WIDGET
        Intent intent = new Intent(mContext, EventWidget.class);
        intent.setAction("UPDATE_WIDGET");
        mContext.sendBroadcast(intent);
    }

    /**
     * The event id serves as both the request code and an extra, so each event gets its own alarm.
     * Calling again with the same id matches the existing PendingIntent, FLAG_UPDATE_CURRENT
     * refreshes its extras, and set replaces the earlier trigger. RTC_WAKEUP makes mTimeInMillis
     * wall-clock epoch time and wakes the device.
     */
    public static void setAlarm(Context context, int id, long mTimeInMillis) {

        Intent mIntent = new Intent(context, ScheduledSMSReceiver.class);
        mIntent.putExtra(Constants.INTENT_EVENT_ID, id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, mTimeInMillis, pendingIntent);
        }
    }

    /**
     * True only when GetNetworkType returns "MOBILE"; Wi-Fi, no connection and other transports
     * all give false.
     */
    public static boolean isMobileNet(Context context) {

        boolean isMobile = false;
        String networkType = GetNetworkType(context);
        if (networkType.equals("MOBILE")) {
            isMobile = true;
        }
        return isMobile;
    }

    public static String getSimCountryIso(Context context) {

        // Any failure, including a null telephony service, leaves this empty default rather than
        // throwing.
        String countryIso = "";
        try {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            countryIso = mTelephonyMgr.getSimCountryIso();
        } catch (Exception e) {
        }
        return countryIso;
    }

    //Gets SIM's operator code which is a combination of MCC and MNC
    public static String getSimOperator(Context context) {

        String simOpt = "";
        try {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            simOpt = mTelephonyMgr.getSimOperator();
        } catch (Exception e) {
        }
        return simOpt;
    }

    /**
     * Returns "WIFI" or "MOBILE" only for a connected active network of that type; an absent or
     * disconnected network, or another type, gives an empty string.
     */
    public static String GetNetworkType(Context context) {
        String strNetworkType = "";

        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                strNetworkType = "MOBILE";

            }
        }
        return strNetworkType;
    }

    /**
     * Returns whatever setWifiEnabled reports, so false means the request failed, not that Wi-Fi
     * is off.
     */
    public static boolean toggleWiFi(Context mContext, boolean status) {
        WifiManager wm;
        boolean wifiEnabled;
        wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiEnabled = wm.setWifiEnabled(status);
        return wifiEnabled;
    }

    /**
     * Switches mobile data by calling a method looked up by name through reflection:
     * setDataEnabled on TelephonyManager from Lollipop on, and setMobileDataEnabled on
     * ConnectivityManager before that. Both branches test the same SDK level, so object and
     * methodName always pair up. A missing method or refused call is printed, and the caller gets
     * no signal.
     */
    public static void toggleGprs(Context context, boolean isEnable) {

        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Object object = null;
        String methodName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            object = mTelephonyManager;
        } else {
            object = mConnectivityManager;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            methodName = "setDataEnabled";
        } else {
            methodName = "setMobileDataEnabled";
        }

        try {
            Method setMobileDataEnable = object.getClass().getMethod(methodName, boolean.class);
            setMobileDataEnable.invoke(object, isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only SecurityException is caught; it leaves the empty default when the phone-state
     * permission is lacking.
     */
    public static String getIMEI(Context context) {
        String imeiNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiNumber = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imeiNumber;
    }
}
