/*
 * Drives the duties screen and the trip progress screen under Robolectric against the local
 * BackendServer, checking what each list shows after login, toggling, pull to refresh, backend
 * status changes and loss of network. Screens are reached as a user reaches them: drawer builds
 * real login and home screens and returns the intent home starts, and open builds DutyActivity
 * from it. Results are read through count, which reports 0 for hidden lists, after Harness.waitFor
 * has idled the main looper until the Volley answers arrived.
 */
package com.dl.vw.vwdriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dl.vw.vwdriverapp.adapter.ActiveDutyAdapter;
import com.dl.vw.vwdriverapp.adapter.CompleteDutyAdapter;
import com.dl.vw.vwdriverapp.adapter.DutyAdapter;
import com.dl.vw.vwdriverapp.adapter.DutyTripAdapter;
import com.dl.vw.vwdriverapp.adapter.InActiveDutyAdapter;
import com.dl.vw.vwdriverapp.model.DutyDetailModel;
import com.dl.vw.vwdriverapp.model.driver.DutyDetailWithRosterModel;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.view.DutyActivity;
import com.dl.vw.vwdriverapp.view.HomePageActivity;
import com.dl.vw.vwdriverapp.view.TripsDetailInfoActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

/** The duties screen from the drawer, and the trip progress screen. */
@RunWith(AppTestRunner.class)
public class DutyTest {

    /**
     * Runs before every test; the second test changes duty 103 on the backend, so the reset keeps
     * each test's counts independent of the order tests run in.
     */
    @Before
    public void setUp() {
        Harness.freshBackend();
    }

    @Test
    public void driverSeesGroupsTogglesCompletedRefreshesOpensTripsAndGoesBack() {
        // Driver D1001 sees one active and seven open duties; the open list is waited on because
        // its rows appear only once the answer is delivered on the main looper.
        DutyActivity duties = open("D1001", "ramesh@123", false);
        Harness.waitFor(() -> count(duties, R.id.rv_inactive_duties) == 7);
        assertEquals(1, count(duties, R.id.rv_active_duties));
        // Texts come one per line from Harness.texts, so a row's route and duty number, then its
        // route name, appear as consecutive lines.
        assertTrue(Harness.screen(duties).contains("423 / 423-RD1-03\nMori Gate - Lado Sarai"));
        TextView toggle = duties.findViewById(R.id.tv_show_completed);
        View completed = duties.findViewById(R.id.rv_complete_duties);
        assertEquals("SHOW COMPLETED", toggle.getText().toString());
        // The completed list starts hidden, so count reports 0 for it until the toggle shows it.
        assertEquals(View.GONE, completed.getVisibility());
        toggle.performClick();
        Harness.waitFor(() -> count(duties, R.id.rv_complete_duties) == 3);
        assertEquals("HIDE COMPLETED", toggle.getText().toString());
        // A second click hides the list again without another request, so no wait is needed before
        // the asserts.
        toggle.performClick();
        assertEquals(View.GONE, completed.getVisibility());
        assertEquals("SHOW COMPLETED", toggle.getText().toString());

        // pull to refresh: the same groups again, not doubled, and the spinner stops
        SwipeRefreshLayout swipe = duties.findViewById(R.id.swipe_container);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Harness.waitFor(() -> !swipe.isRefreshing());
        // Counts of 1 and 7 rather than 2 and 14 show the refresh replaced the lists instead of
        // appending.
        assertEquals(1, count(duties, R.id.rv_active_duties));
        assertEquals(7, count(duties, R.id.rv_inactive_duties));

        // a completed duty (the latest, 205) shows its trips instead of the groups
        toggle.performClick();
        RecyclerView rows = duties.findViewById(R.id.rv_complete_duties);
        // Laid-out child views are waited on, not the adapter's count, because row 0 must exist as
        // a view to be clicked.
        Harness.waitFor(() -> rows.getChildCount() == 3);
        rows.getChildAt(0).performClick();
        Harness.waitFor(() -> count(duties, R.id.rv_trips_nav) == 2);
        String screen = Harness.screen(duties);
        assertTrue(screen, screen.contains("Trip-1") && screen.contains("Trip-2"));
        assertFalse(screen.contains("423-RD1-03"));
        // The tapped duty's id is recorded in SessionManager, which is how the choice outlives the
        // tap.
        assertEquals(205L, (long) SessionManager.getDutyDetailId());

        // The toolbar's up button has no id to find, so every ImageButton child is clicked; the
        // screen must then finish and start HomePageActivity.
        Toolbar toolbar = duties.findViewById(R.id.toolbar_duty_activity);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(duties.isFinishing());
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(duties).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void conductorDutiesGroupByStatus() throws IOException {
        // Conductor C2001 gets the same duties, grouped the same way.
        DutyActivity duties = open("C2001", "anil@123", true);
        Harness.waitFor(() -> count(duties, R.id.rv_inactive_duties) == 7);
        // The adapters keep their lists in static mDutyList fields, so the groups are read
        // straight from the classes.
        assertEquals("[ACTIVE]", statuses(ActiveDutyAdapter.mDutyList));
        // anything not active or completed is open, broken-down duties too
        assertEquals("[BREAKDOWN, INACTIVE]", statuses(InActiveDutyAdapter.mDutyList));
        assertEquals("[COMPLETED]", statuses(CompleteDutyAdapter.mDutyList));
        assertEquals(3, CompleteDutyAdapter.mDutyList.size());

        // the driver ends duty 103's running trip, then starts its next: each refresh shows the groups anew
        SwipeRefreshLayout swipe = duties.findViewById(R.id.swipe_container);
        // Each constant is completed by appending duty 103 and further query parameters: first the
        // running trip is stopped, then the next one started.
        String[] steps = {AppConstants.UPDATE_DUTY_DETAIL_AND_ROSTER_AFTER_JOURNEY_STOP_BY_DRIVER
                + "103&rosterSchId=1031&status=Completed",
                AppConstants.UPDATE_DUTY_DETAIL_AND_ROSTER_AFTER_JOURNEY_START_BY_DRIVER + "103&rosterTripId=1032&status=Active"};
        // The loop index doubles as the expected active count: after the stop, 0 active and 8
        // open; after the start, 1 active and 7 open.
        for (int active = 0; active < 2; active++) {
            // Opening the stream sends the request straight to the backend, outside the app, as
            // another device would; closing it releases the connection.
            new URL(steps[active]).openStream().close();
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
            Harness.waitFor(() -> !swipe.isRefreshing());
            assertEquals(active, count(duties, R.id.rv_active_duties));
            assertEquals(8 - active, count(duties, R.id.rv_inactive_duties));
        }
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recycledRowsShowOnlyTheirOwnDateAndStatus() {
        // Each adapter binds the same holder twice, first a dated row and then one with no outshed
        // time, as a recycled view would; the date must end empty, not keep the first row's date.
        DutyActivity duties = open("D1001", "ramesh@123", false);
        // DutyAdapter takes a HomePageActivity, so a home screen is built just for it.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        List<DutyDetailModel> rows = List.of(duty(1_700_000_000_000L), duty(null));
        // The active list only serves as the parent views are inflated into.
        RecyclerView parent = duties.findViewById(R.id.rv_active_duties);
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new DutyAdapter(home, rows),
                new ActiveDutyAdapter(duties, rows), new CompleteDutyAdapter(duties, rows)}) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
            // The adapter's class name is the failure message, telling which adapter kept the old
            // date.
            assertEquals(adapter.getClass().getSimpleName(), "",
                    ((TextView) holder.itemView.findViewById(R.id.tv_date)).getText().toString());
        }
        // The INACTIVE row gives the status bar a background; binding the UNRESOLVED row
        // afterwards must remove it rather than leave the previous one.
        DutyTripAdapter trips = new DutyTripAdapter(duties, List.of(trip("INACTIVE"), trip("UNRESOLVED")));
        DutyTripAdapter.MyViewHolder holder = trips.onCreateViewHolder(parent, 0);
        trips.onBindViewHolder(holder, 0);
        assertNotNull(holder.itemView.findViewById(R.id.cv_status_bar).getBackground());
        trips.onBindViewHolder(holder, 1);
        assertNull(holder.itemView.findViewById(R.id.cv_status_bar).getBackground());
    }

    private static DutyDetailModel duty(Long outshed) {
        // An INACTIVE duty for the tested driver and conductor pair; a null outshed means the duty
        // has no outshed time.
        DutyDetailModel duty = new DutyDetailModel();
        duty.setStatus("INACTIVE");
        duty.setDriverTokenNumber("D1001");
        duty.setConductorTokenNumber("C2001");
        duty.setOutshedPerDay(outshed);
        return duty;
    }

    private static DutyDetailWithRosterModel trip(String status) {
        // The duty date is given as epoch milliseconds in a string.
        DutyDetailWithRosterModel trip = new DutyDetailWithRosterModel();
        trip.setTripStatus(status);
        trip.setDriverTokenNumber("D1001");
        trip.setConductorTokenNumber("C2001");
        trip.setDutyDate("1700000000000");
        return trip;
    }

    @Test
    public void offlinePollLoadsDutiesOnceTheNetworkReturns() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The connected NetworkInfo reported at start is kept so it can be restored after loss is
        // simulated with null.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(manager);
        // The intent is built while still online because login and home need the backend; the
        // network drops only before DutyActivity starts.
        Intent next = drawer("D1001", "ramesh@123", false);
        cm.setActiveNetworkInfo(null);
        DutyActivity duties = Robolectric.buildActivity(DutyActivity.class, next).setup().get();
        // Without a network the screen shows a message instead of loading.
        assertTrue(Harness.screen(duties).contains("No internet"));
        cm.setActiveNetworkInfo(online);
        // Restoring the network lets the waiting poll load the duties.
        Harness.waitFor(() -> count(duties, R.id.rv_inactive_duties) == 7);

        // offline again: the refresh polls anew (its timer was cancelled by the first poll)
        cm.setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = duties.findViewById(R.id.swipe_container);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // A refresh while offline shows an AlertDialog, read as the latest dialog Robolectric
        // recorded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        cm.setActiveNetworkInfo(online);
        // Back online, the refresh must end its spinner and show the same seven open duties.
        Harness.waitFor(() -> !swipe.isRefreshing());
        assertEquals(7, count(duties, R.id.rv_inactive_duties));
    }

    @Test
    public void tripProgressListsTripsAndRecordsCompletedCount() {
        // Login fills the session; the progress screen is then built directly from an intent
        // carrying route number, duty number and request number 3.
        Harness.login("D1001", "ramesh@123", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripsDetailInfoActivity.class)
                .putExtra("routeNumber", "534").putExtra("dutyNumber", "534-RD1-07").putExtra("request_number", 3);
        TripsDetailInfoActivity progress = Robolectric.buildActivity(TripsDetailInfoActivity.class, intent)
                .setup().get();
        // Four trips of the route must arrive before the screen is checked.
        Harness.waitFor(() -> count(progress, R.id.rv_duty_details) == 4);
        // duty 101 today: completed, sent to shed, two not started
        assertEquals("1/4", SessionManager.getStringValue("trip_completed_status"));
        String screen = Harness.screen(progress);
        assertTrue(screen, screen.contains("1/4") && screen.contains("1.\n534\nAnand Vihar ISBT - Mehrauli\nD1001"));
        RecyclerView rows = progress.findViewById(R.id.rv_duty_details);
        // The first row is marked completed, the second shows the incomplete icon.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_status_completed).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_status_incomplete).getVisibility());
        // The next button stays hidden on this screen.
        assertEquals(View.GONE, progress.findViewById(R.id.bt_next).getVisibility());
    }

    /** Logs in, opens home and picks "duties" in its drawer; returns the duties screen it starts. */
    private static DutyActivity open(String token, String password, boolean conductor) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // first request is already sent.
        return Robolectric.buildActivity(DutyActivity.class, drawer(token, password, conductor)).setup().get();
    }

    /** Logs in, opens home and picks "duties" in its drawer; returns the intent it starts. */
    private static Intent drawer(String token, String password, boolean conductor) {
        // Home is built from the intent login started, and the drawer item is selected by calling
        // the handler directly rather than tapping the menu.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                Harness.login(token, password, conductor)).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_received_duties));
        // getNextStartedActivity returns and consumes the intent home just started.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Rows of a visible list (0 when the list or a parent is hidden). */
    private static int count(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // isShown is false when the list or any ancestor is not visible, so a hidden group counts
        // 0; a list without an adapter also counts 0.
        return list.isShown() && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    private static String statuses(List<DutyDetailModel> duties) {
        // Distinct sorted statuses, so ACTIVE, INACTIVE, INACTIVE, BREAKDOWN gives "[ACTIVE,
        // BREAKDOWN, INACTIVE]" whatever the order or count of rows.
        return duties.stream().map(DutyDetailModel::getStatus).distinct().sorted().collect(Collectors.toList()).toString();
    }
}
