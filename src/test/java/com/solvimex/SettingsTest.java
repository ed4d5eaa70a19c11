/*
 * Drives the Home screen through AppDriver under Robolectric to check that the holiday switch and
 * country radio buttons on the Settings tab decide which holidays January lists beside one saved
 * custom event. The test saves the event, launches, turns holidays on, and reads January through
 * januaryOnHome. It then picks India and finally turns holidays off, reading January again after
 * each change. The Settings choices must survive tab switches, since each reading leaves Settings
 * for Home and comes back.
 */
package com.solvimex;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.solvimex.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.solvimex.AppDriver.contact;
import static com.solvimex.AppDriver.saveEvent;
import static com.solvimex.AppDriver.tap;
import static com.solvimex.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Settings tab turns holidays on or off and picks their country; Home then lists that
 * country's holidays of the shown month beside the custom events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1200dp")
public class SettingsTest {

    @Test
    public void settingsChooseWhichHolidaysHomeLists() {
        // The event date is built from the current year, and the test expects it among January's
        // rows.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        saveEvent("Own event", "Hello", "10/1/" + year, "10:00 AM", false, contact("Anna", "5551"));
        HomeActivity activity = AppDriver.launch();
        TabLayout tabs = activity.findViewById(R.id.activity_home_tlNavigationTab);

        // Tab index 4 is Settings, as the title check below confirms.
        tabs.getTabAt(4).select();
        AppDriver.idle();
        assertEquals("Settings", text(activity.getWindow().getDecorView(), R.id.activity_home_tvTitle));
        CompoundButton holidays = activity.findViewById(R.id.fragment_settings_swHolidays);
        // Defaults on first launch: holidays off, with the US option preselected.
        assertFalse(holidays.isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.fragment_settings_rbUs)).isChecked());
        tap(holidays);

        List<String> january = januaryOnHome(activity, tabs);
        assertTrue(january.contains("Martin Luther King Jr. Day"));
        assertTrue(january.contains("Own event"));
        assertFalse(january.contains("Republic Day"));

        RecyclerView events = activity.findViewById(R.id.fragment_home_rvEventList);
        // Row positions match list indexes because januaryOnHome collects names in child order.
        tap(events.getChildAt(january.indexOf("Martin Luther King Jr. Day")));
        assertEquals("Honors the civil rights leader Martin Luther King Jr.",
                text(AppDriver.latestDialog().getWindow().getDecorView(), R.id.dialog_event_details_tvDescription));
        AppDriver.latestDialog().dismiss();

        tabs.getTabAt(4).select();
        AppDriver.idle();
        // Still checked after leaving and returning, so the switch state persisted across tab
        // changes.
        assertTrue(((CompoundButton) activity.findViewById(R.id.fragment_settings_swHolidays)).isChecked());
        tap(activity.findViewById(R.id.fragment_settings_rbIndia));
        january = januaryOnHome(activity, tabs);
        assertTrue(january.contains("Republic Day"));
        assertFalse(january.contains("Martin Luther King Jr. Day"));
        // A holiday without a description is listed, and tapping it opens nothing.
        tap(events.getChildAt(january.indexOf("Lohri")));
        // latestDialog still returns the dismissed details dialog unless a new one opened, so
        // false means the tap opened nothing.
        assertFalse(AppDriver.latestDialog().isShowing());

        tabs.getTabAt(4).select();
        AppDriver.idle();
        tap(activity.findViewById(R.id.fragment_settings_swHolidays));
        january = januaryOnHome(activity, tabs);
        // With holidays off, only the custom event is left in January.
        assertEquals(1, january.size());
        assertEquals("Own event", january.get(0));
    }

    /**
     * Goes to the Home tab, taps January in the month strip and reads the listed event names.
     */
    private static List<String> januaryOnHome(HomeActivity activity, TabLayout tabs) {
        tabs.getTabAt(0).select();
        AppDriver.idle();
        RecyclerView months = activity.findViewById(R.id.fragment_home_rvMonths);
        // Adapter position 0 of the month strip is January.
        tap(months.findViewHolderForAdapterPosition(0).itemView);
        RecyclerView events = activity.findViewById(R.id.fragment_home_rvEventList);
        List<String> names = new ArrayList<>();
        // getChildCount counts only attached rows; the large screen in the test config lets all of
        // January's rows be laid out.
        for (int i = 0; i < events.getChildCount(); i++) {
            names.add(text(events.getChildAt(i), R.id.row_event_list_tvEventName));
        }
        // Ensures an empty name list means no rows, not a hidden list.
        assertEquals(View.VISIBLE, events.getVisibility());
        return names;
    }
}
