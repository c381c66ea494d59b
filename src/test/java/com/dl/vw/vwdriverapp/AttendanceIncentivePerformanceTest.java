/*
 * Drives the real screens under Robolectric and compares them with answers fetched directly from
 * the backend over HTTP. Each test logs in through Harness, builds home, selects a drawer item and
 * builds the activity that selection starts. It then reads views, charts or the pending request
 * URL and checks them against the server's JSON for the same query. Offline cases set the shadow
 * ConnectivityManager's active network to null and restore the saved one. Requests and polling
 * finish asynchronously, so checks wait through Harness.waitFor. AppTestRunner is used so
 * ExpCalendarView loads inside the sandbox.
 */
package com.dl.vw.vwdriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.dl.vw.vwdriverapp.view.FilterActivity;
import com.dl.vw.vwdriverapp.view.HomePageActivity;
import com.dl.vw.vwdriverapp.view.PerformanceDetailActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import sun.bob.mcalendarview.views.ExpCalendarView;

/** Attendance calendar, incentive, performance charts and their filter, from the drawer. */
@RunWith(AppTestRunner.class)
public class AttendanceIncentivePerformanceTest {

    /**
     * One shared mapper, used here only to read JSON trees, which does not change its
     * configuration.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Before
    public void setUp() {
        Harness.freshBackend();
    }

    @Test
    public void attendanceShowsServerMonthMarksByStatusAndSwipeLoadsMonth() throws IOException {
        Activity screen = open("D1001", "ramesh@123", false, R.id.nav_attendance_record);
        TextView title = screen.findViewById(R.id.tv_title_month_name);
        Calendar month = Calendar.getInstance();
        // The expected month is taken from the server's date answer rather than from the device
        // clock.
        month.setTimeInMillis(get(AppConstants.GET_TODAYS_DATE_SERVER).asLong());
        // The title fills asynchronously, so the test waits for any text before comparing.
        Harness.waitFor(() -> title.length() > 0);
        assertEquals(label(month), title.getText().toString());

        // two swipes to the right: the previous month, then the one before, each loaded in turn
        ExpCalendarView calendar = screen.findViewById(R.id.cv_attendance);
        for (int i = 0; i < 2; i++) {
            month.add(Calendar.MONTH, -1);
            // A drag from x=40 to x=260 is a rightward swipe, which the next assertion expects to
            // step back one month.
            swipe(calendar, 40, 260);
            assertEquals(label(month), title.getText().toString());
            // Waits for the loading dialog to close before the next swipe or the final check.
            Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }

        // every day the server records for these three months is drawn in its status colour
        Map<String, Integer> colours = Map.of("Present", R.color.present_color_green, "Absent",
                R.color.absent_color_red, "Half Day", R.color.half_day_color_yellow, "Week Off",
                R.color.week_off_color_light_blue, "Leave", R.color.leave_color_grey);
        // month is now two months back. Setting day 1 starts the query on the first of that month
        // at the current time of day, not at midnight. The five statuses map to their colour
        // resources.
        month.set(Calendar.DAY_OF_MONTH, 1);
        // The answer is an object keyed by epoch-millisecond day, with a status name as each
        // value, as the loop reads it.
        JsonNode days = get(AppConstants.GET_ATTENDANCE + "token=D1001&designation=Driver&startTime="
                + month.getTimeInMillis() + "&endTime=" + System.currentTimeMillis());
        Set<String> seen = new HashSet<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = days.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> day = it.next();
            Calendar d = Calendar.getInstance();
            d.setTimeInMillis(Long.parseLong(day.getKey()));
            // A status outside the five makes colours.get return null, and unboxing it then
            // throws, so an unknown status fails the test.
            int colour = screen.getColor(colours.get(day.getValue().asText()));
            // getMarkStyle takes a 1-based month, hence the +1 on Calendar's 0-based MONTH; the
            // day's JSON entry serves as the failure message.
            assertEquals(day.toString(), colour, calendar.getMarkStyle(d.get(Calendar.YEAR),
                    d.get(Calendar.MONTH) + 1, d.get(Calendar.DAY_OF_MONTH)).getColor());
            seen.add(day.getValue().asText());
        }
        // Also requires every one of the five statuses to occur at least once in the three months
        // fetched.
        assertEquals(colours.keySet(), seen);
    }

    @Test
    public void attendanceOpenedOfflineThenSwipedOfflineLoadsWhenBackOnline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Saved so the online state can be restored between passes and at the end.
        NetworkInfo online = manager.getActiveNetworkInfo();
        HomePageActivity home = home("D1001", "ramesh@123", false, R.id.nav_attendance_record);
        // Network removed after home is built but before the attendance screen is, so the screen
        // starts without one.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity screen = next(home);
        Calendar month = Calendar.getInstance();
        ExpCalendarView calendar = screen.findViewById(R.id.cv_attendance);
        for (int i = 0; i < 2; i++) {
            // Pass 0 checks the current month. Pass 1 first swipes back while still offline and
            // moves month to match.
            if (i == 1) {
                swipe(calendar, 40, 260);
                month.add(Calendar.MONTH, -1);
            }
            // Each pass starts offline, so the screen must be showing the no-internet text.
            assertTrue(Harness.screen(screen).contains("No internet"));
            shadowOf(manager).setActiveNetworkInfo(online);
            // the polling timer loads the month: today, or the previous month's last day, has a record
            int day = i == 0 ? month.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A mark style on that day shows the month was loaded after the network came back.
            Harness.waitFor(() -> calendar.getMarkStyle(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day)
                    != null);
            // Back offline, so the next pass swipes without a network.
            shadowOf(manager).setActiveNetworkInfo(null);
        }
        // Leaves the network as it was found.
        shadowOf(manager).setActiveNetworkInfo(online);
    }

    @Test
    public void incentiveShowsDriverCardForPickedMonth() throws IOException {
        Activity screen = open("D1001", "ramesh@123", false, R.id.nav_incentives);
        // The server's figures are fetched for the current month, from midnight on its first day.
        JsonNode expected = pickThisMonth(screen, AppConstants.GET_INCENTIVE + "token=D1001&designation=Driver");
        Harness.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_incentive)).length() > 0);
        // The driver card shows and the conductor card stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.idCardView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.idCardView2).getVisibility());
        // Each value is followed by two spaces and its unit; a server value of 2400 must read
        // "2400  KM".
        assertEquals(expected.get("scheduledDistancePerMonth").asText() + "  KM", text(screen, R.id.tv_scheduled_km));
        assertEquals(expected.get("actualDistancePerMonth").asText() + "  KM", text(screen, R.id.tv_actual_km));
        assertEquals(expected.get("attendance").asText(), text(screen, R.id.tv_attendance));
        assertEquals(expected.get("incentive").asText() + "  ₹", text(screen, R.id.tv_incentive));
        // Rules out a zero incentive passing trivially, so the backend must give this driver a
        // non-zero figure.
        assertFalse(text(screen, R.id.tv_incentive).startsWith("0 "));

        // February's range ends on its own last day
        screen.findViewById(R.id.year).performClick();
        // Picks list index 1, February, from the month dialog.
        ListView months = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        months.performItemClick(months.getAdapter().getView(1, null, months), 1, 1);
        // The GregorianCalendar constructor sets midnight, and the next line moves the day to
        // February's last, 28 or 29 in a leap year. endTime must therefore be midnight at the
        // start of that day.
        Calendar end = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.FEBRUARY, 1);
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Reads the screen's private field "request"; only its URL is checked, not any answer.
        String url = ReflectionHelpers.<VolleyJSONRequest>getField(screen, "request").getUrl();
        assertTrue(url, url.endsWith("&endTime=" + end.getTimeInMillis()));
    }

    @Test
    public void incentiveShowsConductorCardForPickedMonth() throws IOException {
        Activity screen = open("C2001", "anil@123", true, R.id.nav_incentives);
        JsonNode expected = pickThisMonth(screen,
                AppConstants.GET_INCENTIVE_WITH_DUTY_REVENUE_FOR_CONDUCTOR + "token=C2001&designation=Conductor");
        // The conductor's incentive text fills asynchronously, so the checks wait for it.
        Harness.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_incentive_cond)).length() > 0);
        // Here the driver card is hidden and the conductor card shows.
        assertEquals(View.GONE, screen.findViewById(R.id.idCardView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.idCardView2).getVisibility());
        assertEquals(expected.get("attendance").asText(), text(screen, R.id.tv_attendance_cond));
        assertEquals(expected.get("incentive").asText() + "  ₹", text(screen, R.id.tv_incentive_cond));
        // Revenue and EPK are compared through float formatting, so a JSON 1520 must show "1520.0"
        // and 1520.5 must show "1520.5".
        assertEquals(String.valueOf(expected.get("totalDutyRevenue").floatValue()), text(screen, R.id.tv_total_duty_revenue));
        assertEquals(String.valueOf(expected.get("totalEPK").floatValue()), text(screen, R.id.tv_epk));
    }

    @Test
    public void performanceShowsDriverAttendanceAndDistancePies() throws IOException {
        PerformanceDetailActivity screen = (PerformanceDetailActivity) open("D1001", "ramesh@123", false,
                R.id.nav_trip_performance);
        // Zero start and end form the query fetched here; the range text shown is then checked
        // against the timestamps the server returns.
        String query = "start=0&end=0&token=D1001&role=DRIVER";
        JsonNode attendance = get(AppConstants.GET_PERFORMANCE_DETAILS_BY_ATTENDANCE_STATUS + query);
        JsonNode distance = get(AppConstants.GET_PERFORMANCE_DETAILS_BY_DISTANCE + query);
        PieChart distancePie = screen.findViewById(R.id.pc_distance);
        // Waits until both hold: the distance pie has data and the loading dialog is closed.
        Harness.waitFor(() -> distancePie.getData() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertCharts(screen, attendance, distance);
    }

    @Test
    public void performanceShowsConductorAttendancePieOnly() throws IOException {
        PerformanceDetailActivity screen = (PerformanceDetailActivity) open("C2001", "anil@123", true,
                R.id.nav_trip_performance);
        JsonNode attendance = get(AppConstants.GET_PERFORMANCE_DETAILS_BY_ATTENDANCE_STATUS
                + "start=0&end=0&token=C2001&role=CONDUCTOR");
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A null distance report makes assertCharts require the distance pie and its title to be
        // hidden.
        assertCharts(screen, attendance, null);
    }

    @Test
    public void performanceLeftOfflineStopsPolling() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = manager.getActiveNetworkInfo();
        HomePageActivity home = home("D1001", "ramesh@123", false, R.id.nav_trip_performance);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Built directly from home's started intent rather than through next, so the controller
        // stays at hand for tearing the screen down.
        ActivityController<PerformanceDetailActivity> screen = Robolectric.buildActivity(PerformanceDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The no-network alert is dismissed just above through its neutral button, then the screen
        // is paused, stopped and destroyed in lifecycle order.
        screen.pause().stop().destroy();
        // The network returns only after destroy, so any later load could only come from a timer
        // left running.
        shadowOf(manager).setActiveNetworkInfo(online);
        // the poll runs every 5 s: past that, the closed screen has sent no request
        long until = System.nanoTime() + 6_000_000_000L;
        // until is 6 s in nanoseconds, one second past the poll interval; System.nanoTime does not
        // jump when the wall clock changes.
        Harness.waitFor(() -> System.nanoTime() > until);
        // No data on the attendance pie shows no report arrived after the screen closed.
        assertNull(((PieChart) screen.get().findViewById(R.id.pc_attendance)).getData());
    }

    @Test
    public void filterRefusesBadRangesClearsAndAppliesRange() throws IOException {
        PerformanceDetailActivity performance = (PerformanceDetailActivity) open("D1001", "ramesh@123", false,
                R.id.nav_trip_performance);
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        performance.findViewById(R.id.ll_filter).performClick();
        FilterActivity filter = (FilterActivity) next(performance);
        TextView error = filter.findViewById(R.id.er_date);

        // Apply with both dates empty shows the blank-field error.
        filter.findViewById(R.id.bt_apply).performClick();
        assertEquals("This fields cant be blank.", shown(error));
        Calendar day = Calendar.getInstance();
        // Only the end date, today, is set, so the form is still blank.
        pick(filter, R.id.et_end_date, day);
        filter.findViewById(R.id.bt_apply).performClick();
        assertEquals("This fields cant be blank.", shown(error));
        // A start 31 days before the end is refused as too long a range.
        day.add(Calendar.DATE, -31);
        pick(filter, R.id.et_start_date, day);
        filter.findViewById(R.id.bt_apply).performClick();
        assertEquals("Difference between From and To dates cannot be more than 31 days.", shown(error));
        // Adding 32 puts the start one day after today, past the end date.
        day.add(Calendar.DATE, 32);
        pick(filter, R.id.et_start_date, day);
        filter.findViewById(R.id.bt_apply).performClick();
        assertEquals("End date should be greater than Start date.", shown(error));
        // Moving the end to that same future day trips the future-date check instead.
        pick(filter, R.id.et_end_date, day);
        filter.findViewById(R.id.bt_apply).performClick();
        assertEquals("Future date can not be selected.", shown(error));
        // None of the refused applies started another screen.
        assertTrue(shadowOf(filter).peekNextStartedActivity() == null);

        filter.findViewById(R.id.tv_clear).performClick();
        // Clear empties both date fields and hides the error.
        assertEquals("", text(filter, R.id.et_start_date) + text(filter, R.id.et_end_date));
        assertEquals(View.GONE, error.getVisibility());

        // a valid range: the 30 days up to today
        day.add(Calendar.DATE, -1);
        // day was one past today, so this sets the end to today. The start then goes 29 days
        // earlier, a 30-day span counting both ends.
        pick(filter, R.id.et_end_date, day);
        day.add(Calendar.DATE, -29);
        pick(filter, R.id.et_start_date, day);
        filter.findViewById(R.id.bt_apply).performClick();
        // peek leaves the intent in place, so next can still build the activity from it.
        Intent applied = shadowOf(filter).peekNextStartedActivity();
        assertNotNull(applied);
        // The timestamps the filter sends are reused to fetch the server's reports for comparison.
        long start = (Long) applied.getSerializableExtra("startTimestamp");
        long end = (Long) applied.getSerializableExtra("endTimestamp");
        String query = "start=" + start + "&end=" + end + "&token=D1001&role=DRIVER";
        PerformanceDetailActivity ranged = (PerformanceDetailActivity) next(filter);
        PieChart distancePie = ranged.findViewById(R.id.pc_distance);
        Harness.waitFor(() -> distancePie.getData() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertCharts(ranged, get(AppConstants.GET_PERFORMANCE_DETAILS_BY_ATTENDANCE_STATUS + query),
                get(AppConstants.GET_PERFORMANCE_DETAILS_BY_DISTANCE + query));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, builds home, selects the drawer item, and builds the activity it starts. */
    private static Activity open(String token, String password, boolean conductor, int navId) {
        return next(home(token, password, conductor, navId));
    }

    private static HomePageActivity home(String token, String password, boolean conductor, int navId) {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                Harness.login(token, password, conductor)).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Calls the listener directly instead of tapping the drawer, so the drawer never has to
        // open.
        home.onNavigationItemSelected(nav.getMenu().findItem(navId));
        return home;
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) {
        // getNextStartedActivity consumes the intent, so each call needs its own started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Builds whichever class the intent names and runs setup, taking it from create
            // through resume to visible.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test instead of raising a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The server's own answer, to compare with what the screen shows. */
    private static JsonNode get(String url) throws IOException {
        // A plain GET over the JVM's URL connection, outside Volley, so the expected values do not
        // depend on the app's networking; the stream closes when the block ends.
        try (InputStream in = new URL(url).openStream()) {
            return MAPPER.readTree(in);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String shown(TextView view) {
        // Fails unless the view is visible, so a hidden leftover message cannot match.
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }

    private static String label(Calendar month) {
        // Calendar's 0-based MONTH indexes getMonths directly; index 2 gives March in an English
        // locale, followed by a space and the year.
        return new DateFormatSymbols().getMonths()[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR);
    }

    private static void swipe(View view, float fromX, float toX) {
        // Both events share one down time. The up event comes 100 ms later at the new x, on the
        // same y of 100, and no move events are sent.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /** Opens the month picker, picks the current month; returns the server's figures for it. */
    private static JsonNode pickThisMonth(Activity screen, String url) throws IOException {
        screen.findViewById(R.id.year).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView months = picker.getListView();
        Calendar now = Calendar.getInstance();
        int m = now.get(Calendar.MONTH);
        // The list index equals Calendar's 0-based month, so index m is the current month.
        months.performItemClick(months.getAdapter().getView(m, null, months), m, m);
        // The field must show the short English month name, a comma and the year.
        assertEquals(new SimpleDateFormat("MMM, yyyy", Locale.ENGLISH).format(now.getTime()), text(screen, R.id.year));
        // Resets to midnight on the first of the month; the query below sends that same instant as
        // both startTime and endTime.
        now.set(now.get(Calendar.YEAR), m, 1, 0, 0, 0);
        now.set(Calendar.MILLISECOND, 0);
        return get(url + "&startTime=" + now.getTimeInMillis() + "&endTime=" + now.getTimeInMillis());
    }

    /** Taps the date field and sets the picker to the day. */
    private static void pick(Activity screen, int field, Calendar day) {
        screen.findViewById(field).performClick();
        // Tapping the field must open a DatePickerDialog, or the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> !picker.isShowing());
        // The field must then show the picked day in the dd/MM/yy pattern.
        assertEquals(new SimpleDateFormat("dd/MM/yy").format(day.getTime()), text(screen, field));
    }

    /** The pies show the server's figures in their colours, with the range text; no distance pie for null. */
    private static void assertCharts(PerformanceDetailActivity screen, JsonNode attendance, JsonNode distance) {
        SimpleDateFormat dayMonth = new SimpleDateFormat("dd MMM");
        // The range text is the server's start and end, each formatted as day and short month,
        // joined by " - ".
        assertEquals(dayMonth.format(attendance.get("startTimestamp").asLong()) + " - "
                + dayMonth.format(attendance.get("endTimestamp").asLong()), text(screen, R.id.tv_unattended));
        // Expected slice colour for each report key, as RGB. A key missing here makes assertPie
        // throw when it reads the array.
        Map<String, int[]> colours = Map.of("Half Day", new int[]{245, 166, 35}, "Present", new int[]{65, 117, 5},
                "Absent", new int[]{208, 2, 27}, "Week Off", new int[]{74, 144, 226}, "Leave", new int[]{128, 128, 128},
                "KM Done", new int[]{13, 99, 39}, "Extra KM", new int[]{139, 190, 80}, "Missed KM", new int[]{152, 222, 157});
        PieChart attendancePie = screen.findViewById(R.id.pc_attendance);
        PieChart distancePie = screen.findViewById(R.id.pc_distance);
        assertPie(attendancePie, attendance, colours);
        assertTrue(text(screen, R.id.tv_attendance_performance_title).startsWith("Total Attendance Month of "));
        if (distance == null) {
            assertEquals(View.GONE, distancePie.getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.ll_distance_performance_title).getVisibility());
        } else {
            assertEquals(View.VISIBLE, distancePie.getVisibility());
            assertPie(distancePie, distance, colours);
            // The Total entry is not a slice; its value is what the title reports, so entries
            // Total 3000 and KM Done 2500 give "Total Scheduled KMs : 3000".
            int total = 0;
            for (JsonNode item : distance.get("performanceReportModelList")) {
                total += item.get("reportKey").asText().equals("Total") ? item.get("reportValue").asInt() : 0;
            }
            assertEquals("Total Scheduled KMs : " + total, text(screen, R.id.tv_distance_performance_title));
        }
    }

    private static void assertPie(PieChart pie, JsonNode report, Map<String, int[]> colours) {
        PieData data = pie.getData();
        List<String> labels = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        List<Integer> expectedColours = new ArrayList<>();
        for (JsonNode item : report.get("performanceReportModelList")) {
            String key = item.get("reportKey").asText();
            // Total and zero-valued keys are skipped. Present 20, Absent 0, Total 20 leaves only
            // one expected slice, PRESENT.
            if (!key.equals("Total") && item.get("reportValue").asInt() != 0) {
                // Labels are upper-cased and must equal the chart's x values in the server's
                // order.
                labels.add(key.toUpperCase());
                values.add((float) item.get("reportValue").asInt());
                int[] rgb = colours.get(key);
                expectedColours.add(android.graphics.Color.rgb(rgb[0], rgb[1], rgb[2]));
            }
        }
        // A report of only zeros would make the comparison vacuous, so at least one slice is
        // required.
        assertFalse(labels.isEmpty());
        assertEquals(labels, data.getXVals());
        for (int i = 0; i < labels.size(); i++) {
            // Values are compared exactly, with a delta of 0, as floats of the server's integers.
            assertEquals(values.get(i), data.getDataSet().getYVals().get(i).getVal(), 0f);
            assertEquals((int) expectedColours.get(i), data.getDataSet().getColor(i));
        }
    }
}
