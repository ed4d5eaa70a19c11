/*
 * Robolectric tests that save events through AppDriver, launch HomeActivity and check the Home
 * screen by reading its views by id: the tab bar and empty view, the twelve-row month strip, the
 * calendar grid, the event list and its details dialog, and going back from a sub-screen. The
 * fields fix the current month and a second month that has an event. The helpers find month rows
 * by adapter position and day cells by a depth-first search of their text, so every check reads
 * what the screen draws.
 */
package com.solvimex;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.activity.HomeActivity;
import com.solvimex.customview.DayView;
import com.solvimex.fragment.AddCustomEventFragment;
import com.solvimex.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

import static com.solvimex.AppDriver.contact;
import static com.solvimex.AppDriver.day;
import static com.solvimex.AppDriver.saveEvent;
import static com.solvimex.AppDriver.tap;
import static com.solvimex.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the Home screen with its month strip and calendar, event details, and going back
 * from a sub-screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp")
public class HomeTest {

    /**
     * Read when the test instance is built; JUnit builds a fresh instance for each test method, so
     * each test works from its own moment.
     */
    private final Calendar today = Calendar.getInstance();
    /**
     * A month of this year other than the current one, and a date in it as the app stores it.
     */
    private final int otherMonth = (today.get(Calendar.MONTH) + 6) % 12;
    /**
     * Calendar months are zero-based, hence the +1. With otherMonth 8 this reads "15/9/" and the
     * year. Adding six and taking the remainder modulo 12 never gives back the current month, and
     * day 15 exists in every month.
     */
    private final String otherMonthDate = "15/" + (otherMonth + 1) + "/" + today.get(Calendar.YEAR);

    @Test
    public void launcherOpensHomeWithFiveTabsAndTheEmptyView() {
        // Nothing is saved first, so the screen must show its no-events state.
        HomeActivity activity = AppDriver.launch();

        assertEquals("Home", text(activity.getWindow().getDecorView(), R.id.activity_home_tvTitle));
        TabLayout tabs = activity.findViewById(R.id.activity_home_tlNavigationTab);
        assertEquals(5, tabs.getTabCount());
        // The first tab is the one selected at launch.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
        // With no events the empty view takes the list's place, and the list is set to GONE rather
        // than left empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_home_llEmptyView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_home_rvEventList).getVisibility());
    }

    @Test
    public void homeShowsTheMonthStripTheMarkedCalendarAndTheMonthsEventsByTime() {
        // Saved latest first, so the order the list shows proves it sorts by time and not by
        // insertion.
        saveEvent("Late", "Good night", day(0), "11:59 PM", false, contact("Anna", "5551"));
        saveEvent("Early", "Good morning", day(0), "12:01 AM", false, contact("Bob", "5552"));
        // This event marks its own month in the strip but must stay out of the current month's
        // list.
        saveEvent("Elsewhere", "Hello", otherMonthDate, "10:00 AM", false, contact("Carl", "5553"));
        HomeActivity activity = AppDriver.launch();

        RecyclerView months = activity.findViewById(R.id.fragment_home_rvMonths);
        // One row per month, and the adapter position equals the zero-based month index that
        // monthRow relies on.
        assertEquals(12, months.getAdapter().getItemCount());
        View current = monthRow(months, today.get(Calendar.MONTH));
        // The selected month is drawn fully opaque and the others at 0.6; the indicator dot marks
        // a month that has events.
        assertEquals(1.0f, current.getAlpha(), 0);
        assertEquals(View.VISIBLE, current.findViewById(R.id.row_months_viewMonthIndicator).getVisibility());
        assertEquals(0.6f, monthRow(months, otherMonth).getAlpha(), 0.001);
        assertEquals(View.VISIBLE, monthRow(months, otherMonth).findViewById(R.id.row_months_viewMonthIndicator).getVisibility());
        // Three months on from now differs from both the current month and otherMonth (six on), so
        // this month has no event and shows no dot.
        int emptyMonth = (today.get(Calendar.MONTH) + 3) % 12;
        assertEquals(View.GONE, monthRow(months, emptyMonth).findViewById(R.id.row_months_viewMonthIndicator).getVisibility());

        ViewGroup calendar = activity.findViewById(R.id.fragment_home_cvCalendar);
        // The calendar's first child is the row of weekday initials, Monday first and Sunday last.
        ViewGroup initials = (ViewGroup) calendar.getChildAt(0);
        assertEquals("M", ((TextView) initials.getChildAt(0)).getText().toString());
        assertEquals("S", ((TextView) initials.getChildAt(6)).getText().toString());
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        DayView firstCell = dayCell(calendar, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 gives Monday-first
        // columns. For example, a Wednesday (4) gives 9 % 7 = 2, and a Sunday (1) gives 6.
        assertEquals((first.get(Calendar.DAY_OF_WEEK) + 5) % 7, ((ViewGroup) firstCell.getParent()).indexOfChild(firstCell));
        assertNotNull(dayCell(calendar, today.get(Calendar.DAY_OF_MONTH)).getBackground());
        // Day 1, or day 2 when today is the 1st, so the cell checked is never today's and has no
        // event.
        int otherDay = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        assertNull(dayCell(calendar, otherDay).getBackground());

        RecyclerView events = activity.findViewById(R.id.fragment_home_rvEventList);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_home_llEmptyView).getVisibility());
        // Only the two current-month events are listed, in time order.
        assertEquals(2, events.getChildCount());
        assertEquals("Early", text(events.getChildAt(0), R.id.row_event_list_tvEventName));
        assertEquals("Late", text(events.getChildAt(1), R.id.row_event_list_tvEventName));
    }

    @Test
    public void tappingAMonthMovesTheCalendarAndListsThatMonth() {
        saveEvent("Elsewhere", "Hello", otherMonthDate, "10:00 AM", false, contact("Carl", "5553"));
        HomeActivity activity = AppDriver.launch();
        RecyclerView months = activity.findViewById(R.id.fragment_home_rvMonths);

        // Selecting a month moves the opacity highlight and reloads both the calendar and the list
        // for that month.
        tap(monthRow(months, otherMonth));

        assertEquals(1.0f, monthRow(months, otherMonth).getAlpha(), 0);
        assertEquals(0.6f, monthRow(months, today.get(Calendar.MONTH)).getAlpha(), 0.001);
        RecyclerView events = activity.findViewById(R.id.fragment_home_rvEventList);
        assertEquals(1, events.getChildCount());
        assertEquals("Elsewhere", text(events.getChildAt(0), R.id.row_event_list_tvEventName));
        View calendar = activity.findViewById(R.id.fragment_home_cvCalendar);
        // Day 15 is where the other month's event lies, so its cell is marked.
        assertNotNull(dayCell(calendar, 15).getBackground());
        Calendar shown = Calendar.getInstance();
        // Setting the day to 1 keeps the date inside the chosen month. Without it, today's day
        // could roll the date over, for example day 31 in a 30-day month.
        shown.set(today.get(Calendar.YEAR), otherMonth, 1);
        // The calendar shows exactly the month's days, for example 30 for a 30-day month.
        assertEquals(shown.getActualMaximum(Calendar.DAY_OF_MONTH), lastDay(calendar));
    }

    @Test
    public void tappingAMarkedDateScrollsTheListToItsEvent() {
        // Builds the "/month/year" suffix of the current month in the stored date format.
        String month = "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR);
        // Events fall on days 4, 8, 12, 16, 20 and 24, which exist in every month.
        for (int i = 1; i <= 6; i++) {
            saveEvent("Event " + (i * 4), "Message", (i * 4) + month, "10:00 AM", false, contact("Anna", "5551"));
        }
        HomeActivity activity = AppDriver.launch();
        NestedScrollView scroll = activity.findViewById(R.id.fragment_home_nsvParent);
        View calendar = activity.findViewById(R.id.fragment_home_cvCalendar);

        // Day 3 has no event, so tapping it must not scroll.
        tap(dayCell(calendar, 3));
        assertEquals(0, scroll.getScrollY());

        tap(dayCell(calendar, 8));
        // Robolectric draws no frames: one frame after the smooth scroll's time ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Applies the scroller's final position to scrollY.
        scroll.computeScroll();
        RecyclerView events = activity.findViewById(R.id.fragment_home_rvEventList);
        // The list is sorted by date, so the second row belongs to day 8.
        View row = events.getChildAt(1);
        assertEquals("Event 8", text(row, R.id.row_event_list_tvEventName));
        // The row's place in the scrolled content: the list's top plus the row's place in it.
        int target = events.getTop() + (int) row.getY() + 30;
        // The target must lie below the largest possible scroll, or clamping could make the scroll
        // position hide a wrong target.
        assertTrue(target < scroll.getChildAt(0).getHeight() - scroll.getHeight());
        assertEquals(target, scroll.getScrollY());
    }

    @Test
    public void tappingAnEventShowsItsDetailsAndTappingAContactShowsItsName() {
        saveEvent("Anna's birthday", "Happy birthday!", day(0), "11:59 PM", false,
                contact("Anna", "5551"), contact("Bob", "5552"));
        HomeActivity activity = AppDriver.launch();
        RecyclerView events = activity.findViewById(R.id.fragment_home_rvEventList);

        tap(events.getChildAt(0));

        Dialog dialog = AppDriver.latestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertEquals("Anna's birthday", text(root, R.id.dialog_event_details_tvEventName));
        // The dialog shows the date as day, short month and year in US English.
        assertEquals(new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(today.getTime()),
                text(root, R.id.dialog_event_details_tvEventDate));
        assertEquals("11:59 PM", text(root, R.id.dialog_event_details_tvEventTime));
        assertEquals("Happy birthday!", text(root, R.id.dialog_event_details_tvDescription));
        RecyclerView contacts = root.findViewById(R.id.dialog_event_details_rvContacts);
        assertEquals(2, contacts.getAdapter().getItemCount());
        TextView name = contacts.getChildAt(1).findViewById(R.id.row_selected_contact_list_tvContactName);
        // A contact's name stays hidden until its row is tapped.
        assertFalse(name.getVisibility() == View.VISIBLE);

        tap(contacts.getChildAt(1));

        // Looked up again so the check reads the row as it is after the tap.
        name = contacts.getChildAt(1).findViewById(R.id.row_selected_contact_list_tvContactName);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Bob", name.getText().toString());
    }

    @Test
    public void backFromASubScreenReturnsToHome() {
        HomeActivity activity = AppDriver.launch();
        View root = activity.getWindow().getDecorView();

        // The custom-event sub-screen replaces the Home title and hides the tab bar.
        tap(activity.findViewById(R.id.fragment_home_btnCustomEvent));
        assertTrue(activity.getCurrentFragment() instanceof AddCustomEventFragment);
        assertEquals("Add Custom Event", text(root, R.id.activity_home_tvTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_home_tlNavigationTab).getVisibility());

        // The toolbar back button and the system back press must each lead to the same Home state.
        tap(activity.findViewById(R.id.activity_home_ibBack));
        assertHome(activity);

        tap(activity.findViewById(R.id.fragment_home_btnCustomEvent));
        activity.onBackPressed();
        AppDriver.idle();
        assertHome(activity);
    }

    /**
     * Home counts as restored only if its fragment is current and visible, the title is back, the
     * tabs are shown and the back button is gone.
     */
    private static void assertHome(HomeActivity activity) {
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
        assertTrue(activity.getCurrentFragment().isVisible());
        assertEquals("Home", text(activity.getWindow().getDecorView(), R.id.activity_home_tvTitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_home_tlNavigationTab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_home_ibBack).getVisibility());
    }

    private static View monthRow(RecyclerView months, int month) {
        // Needs a bound view holder at that position; otherwise the lookup gives null and reading
        // itemView throws.
        return months.findViewHolderForAdapterPosition(month).itemView;
    }

    /**
     * The calendar's cell of a day of the shown month.
     */
    static DayView dayCell(View view, int day) {
        // The text is compared as a whole, so looking for 8 matches "8" but never "18". The search
        // returns null when no cell matches.
        if (view instanceof DayView && ((DayView) view).getText().toString().equals(String.valueOf(day))) {
            return (DayView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DayView cell = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }

    private static int lastDay(View calendar) {
        int last = 0;
        // Every number from 1 to 31 is checked with a full tree search, and the highest one found
        // is kept; a 28-day month gives 28.
        for (int day = 1; day <= 31; day++) {
            if (dayCell(calendar, day) != null) {
                last = day;
            }
        }
        return last;
    }
}
