/*
 * Launches the app under Robolectric, optionally after saving one event for today, and prints a
 * plain-text picture of the Home screen. The picture covers the toolbar title, the tabs with the
 * selected one in brackets, the month rows that are laid out with the selected month in brackets
 * and a star for months with events, and either the empty-view note or each listed event's date,
 * time and name. It reads the views exactly as the tests do, so its output matches what they
 * assert.
 */
package com.solvimex;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.solvimex.AppDriver.text;

/**
 * Starts the app the way a phone's launcher does and prints what the home screen shows. Run it
 * alone: mvn -B -q test -Dtest=Launcher (add -Dlauncher.sampleEvent=true to save one event today
 * first). It is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1600dp")
public class Launcher {

    /**
     * Labels are printed by tab index, so more tabs than these five would run past the end of the
     * array.
     */
    private static final String[] TABS = {"Home", "My List", "History", "About", "Settings"};

    @Test
    public void start() {
        // Boolean.getBoolean reads a system property and is true only when its value is "true".
        if (Boolean.getBoolean("launcher.sampleEvent")) {
            AppDriver.saveEvent("Anna's birthday", "Happy birthday, Anna!", AppDriver.day(0), "11:59 PM", false,
                    AppDriver.contact("Anna", "5551234"));
        }
        Activity activity = AppDriver.launch();

        StringBuilder out = new StringBuilder("Launched " + activity.getClass().getName() + "\n");
        out.append("Toolbar: ").append(text(activity.getWindow().getDecorView(), R.id.activity_home_tvTitle)).append('\n');
        TabLayout tabs = activity.findViewById(R.id.activity_home_tlNavigationTab);
        out.append("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Output looks like "Tabs: [Home] My List History About Settings" when the first tab
            // is selected.
            out.append(' ').append(tabs.getSelectedTabPosition() == i ? "[" + TABS[i] + "]" : TABS[i]);
        }
        out.append("\nMonths:");
        RecyclerView months = activity.findViewById(R.id.fragment_home_rvMonths);
        // getChildCount counts only the rows laid out, so only the months on screen are printed;
        // the tall screen set in the configuration makes room for more of them.
        for (int i = 0; i < months.getChildCount(); i++) {
            View row = months.getChildAt(i);
            String name = text(row, R.id.row_months_tvMonth);
            // Full opacity marks the selected month, as the Home tests check.
            boolean selected = row.findViewById(R.id.row_months_flParent).getAlpha() == 1.0f;
            boolean dot = row.findViewById(R.id.row_months_viewMonthIndicator).getVisibility() == View.VISIBLE;
            out.append(' ').append(selected ? "[" + name + "]" : name).append(dot ? "*" : "");
        }
        out.append("\n");
        // The screen shows either the empty view or the list, never both, so only one of them is
        // printed.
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
}
