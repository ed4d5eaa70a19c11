package com.solvimex;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.activity.HomeActivity;
import com.solvimex.model.EventContactModel;
import com.solvimex.model.EventModel;
import com.solvimex.util.DateUtils;
import com.solvimex.util.DisplayDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in tests as a user and the phone would: starts it through the launcher intent,
 * taps views past the app's one-second click guard, and reads what the screen shows.
 */
final class AppDriver {

    private AppDriver() {
    }

    /**
     * Starts the activity that the manifest names MAIN/LAUNCHER, as the launcher does.
     */
    static HomeActivity launch() {
        resetClickGuard();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /**
     * DisplayDialog is one instance for the whole test run; its click time is put back to the
     * start, as on a freshly started app.
     */
    static void resetClickGuard() {
        try {
            Field field = DisplayDialog.class.getDeclaredField("lastClickedTime");
            field.setAccessible(true);
            field.setLong(DisplayDialog.getInstance(), 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits past the one-second click guard, taps, and lets the main thread finish.
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The text of the last snackbar shown under root, or null when none is shown.
     */
    static String snackbar(View root) {
        String found = null;
        if (root.getId() == android.support.design.R.id.snackbar_text) {
            found = ((TextView) root).getText().toString();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String child = snackbar(((ViewGroup) root).getChildAt(i));
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }

    /**
     * A date as the app stores it, d/M/yyyy, days from today.
     */
    static String day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return DateUtils.formatDateForDatabase(calendar.getTimeInMillis());
    }

    static EventContactModel contact(String name, String number) {
        EventContactModel contact = new EventContactModel();
        contact.setContactName(name);
        contact.setContactNumber(number);
        return contact;
    }

    /**
     * Saves an event through the app's own database code, as the add screen does.
     */
    static EventModel saveEvent(String title, String message, String date, String time, boolean yearly, EventContactModel... contacts) {
        EventModel event = new EventModel();
        event.setEventTitle(title);
        event.setEventDescription(message);
        event.setEventDate(date);
        event.setScheduleDate(date);
        event.setScheduleTime(time);
        event.setScheduledYearly(yearly);
        ArrayList<EventContactModel> list = new ArrayList<>();
        for (EventContactModel contact : contacts) {
            list.add(contact);
        }
        event.setEventContactModels(list);
        SolviMexApp.getInstance().getDatabaseHelper().updateORInsertEvents(event);
        return event;
    }
}
