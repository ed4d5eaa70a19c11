package com.solvimex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvimex.model.EventContactModel;
import com.solvimex.model.EventModel;
import com.solvimex.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone's launcher does and prints what the home screen shows. Run it
 * alone: mvn -B -q test -Dtest=Launcher (add -Dlauncher.sampleEvent=true to save one event today
 * first). It is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1600dp")
public class Launcher {

    private static final String[] TABS = {"Home", "My List", "History", "About", "Settings"};

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("launcher.sampleEvent")) {
            saveSampleEvent();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder out = new StringBuilder("Launched " + info.activityInfo.name + "\n");
        out.append("Toolbar: ").append(text(activity, R.id.activity_home_tvTitle)).append('\n');
        TabLayout tabs = activity.findViewById(R.id.activity_home_tlNavigationTab);
        out.append("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(' ').append(tabs.getSelectedTabPosition() == i ? "[" + TABS[i] + "]" : TABS[i]);
        }
        out.append("\nMonths:");
        RecyclerView months = activity.findViewById(R.id.fragment_home_rvMonths);
        for (int i = 0; i < months.getChildCount(); i++) {
            View row = months.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.row_months_tvMonth)).getText().toString();
            boolean selected = row.findViewById(R.id.row_months_flParent).getAlpha() == 1.0f;
            boolean dot = row.findViewById(R.id.row_months_viewMonthIndicator).getVisibility() == View.VISIBLE;
            out.append(' ').append(selected ? "[" + name + "]" : name).append(dot ? "*" : "");
        }
        out.append("\n");
        if (activity.findViewById(R.id.fragment_home_llEmptyView).getVisibility() == View.VISIBLE) {
            out.append("Events: none (empty view shown)\n");
        } else {
            RecyclerView events = activity.findViewById(R.id.fragment_home_rvEventList);
            out.append("Events:\n");
            for (int i = 0; i < events.getChildCount(); i++) {
                View row = events.getChildAt(i);
                out.append("  ").append(text(row, R.id.row_event_list_tvEventDate)).append(' ')
                        .append(text(row, R.id.row_event_list_tvEventTime)).append("  ")
                        .append(text(row, R.id.row_event_list_tvEventName)).append('\n');
            }
        }
        System.out.print(out);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void saveSampleEvent() {
        String today = DateUtils.formatDateForDatabase(System.currentTimeMillis());
        EventContactModel contact = new EventContactModel();
        contact.setContactName("Anna");
        contact.setContactNumber("5551234");
        ArrayList<EventContactModel> contacts = new ArrayList<>();
        contacts.add(contact);
        EventModel event = new EventModel();
        event.setEventTitle("Anna's birthday");
        event.setEventDescription("Happy birthday, Anna!");
        event.setEventDate(today);
        event.setScheduleDate(today);
        event.setScheduleTime("11:59 PM");
        event.setEventContactModels(contacts);
        SolviMexApp.getInstance().getDatabaseHelper().updateORInsertEvents(event);
    }
}
