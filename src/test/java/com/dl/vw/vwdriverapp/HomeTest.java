/*
 * Drives HomePageActivity under Robolectric from the Intent that Harness.login returns, then
 * checks the duty list, the empty state, the offline dialog, drawer navigation, logout and the
 * back key. The static helpers home, tap, dutyRow, openDuty, openTrip, swipe and shown are also
 * imported by TripTest. They read the adapters' static lists DutyAdapter.mDutyList and
 * DutyTripAdapter.mDutyTripList, so they assume only one home screen's data is loaded at a time.
 * The h2000dp qualifier gives a 2000dp-tall screen, so more list rows and buttons are laid out at
 * once.
 */
package com.dl.vw.vwdriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dl.vw.vwdriverapp.adapter.DutyAdapter;
import com.dl.vw.vwdriverapp.adapter.DutyTripAdapter;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.service.FirebaseService;
import com.dl.vw.vwdriverapp.view.AttendanceRecordActivity;
import com.dl.vw.vwdriverapp.view.BreakdownListActivity;
import com.dl.vw.vwdriverapp.view.DutyActivity;
import com.dl.vw.vwdriverapp.view.HomePageActivity;
import com.dl.vw.vwdriverapp.view.IncentiveActivity;
import com.dl.vw.vwdriverapp.view.InfoActivity;
import com.dl.vw.vwdriverapp.view.LoginActivity;
import com.dl.vw.vwdriverapp.view.PerformanceDetailActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Home after login, pull to refresh, offline dialog, drawer, logout, back key. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTest {

    @Before
    public void setUp() {
        // Tests below start trips, register push tokens and log out, so each test gets its own
        // backend through Harness.freshBackend; without it the outcome would depend on the order
        // the tests run in.
        Harness.freshBackend();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The wait then holds
     * until the duty list shows at least one laid-out row, or the empty-state view is shown.
     * Returning earlier would let callers read a list that is still loading.
     */
    static HomePageActivity home(Intent fromLogin) {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, fromLogin).setup().get();
        // This list holds the duty rows; dutyRow and the tests read its contents through
        // DutyAdapter.mDutyList.
        RecyclerView duties = home.findViewById(R.id.rv_complaints);
        // the duty rows laid out, or the empty state
        Harness.waitFor(() -> duties.isShown() && duties.getChildCount() > 0 || home.findViewById(R.id.ll_empty_home_view).isShown());
        return home;
    }

    /**
     * The conductor flag picks the conductor form of the login, so a driver token passed with true
     * is refused (see LoginTest).
     */
    static HomePageActivity home(String token, String password, boolean conductor) {
        return home(Harness.login(token, password, conductor));
    }

    /** Taps the row at this position of a list (duties or trips) once it is shown. */
    static void tap(HomePageActivity home, int list, int position) {
        RecyclerView rv = home.findViewById(list);
        // findViewHolderForAdapterPosition stays null until that row is bound and laid out, so a
        // click before that would throw a NullPointerException. A position that is never laid out
        // leaves the condition false.
        Harness.waitFor(() -> rv.isShown() && rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The condition is always true, so this call only gives waitFor its chance to run the work
        // queued by the click before the caller asserts.
        Harness.waitFor(() -> true);
    }

    /** The home list's row of the duty with this id. */
    static int dutyRow(HomePageActivity home, long dutyDetailId) {
        Harness.waitFor(() -> home.findViewById(R.id.rv_complaints).isShown());
        // Linear scan of the static list, with no bound. An id that is not listed runs past the
        // end and throws IndexOutOfBoundsException. With duty 106 first in the list, dutyRow(home,
        // 106) returns 0.
        int position = 0;
        while (DutyAdapter.mDutyList.get(position).getDutyDetailId() != dutyDetailId) {
            position++;
        }
        return position;
    }

    /** Opens the duty with this id from the home list; waits for its trips. */
    static void openDuty(HomePageActivity home, long dutyDetailId) {
        tap(home, R.id.rv_complaints, dutyRow(home, dutyDetailId));
        // The trip list's first entry must carry this duty's id, so a list still holding an
        // earlier duty's trips does not end the wait.
        Harness.waitFor(() -> home.findViewById(R.id.rv_trips).isShown()
                && DutyTripAdapter.mDutyTripList.get(0).getDutyDetailId() == dutyDetailId);
    }

    /** Opens trip number `trip` (1-based) of a duty. */
    static void openTrip(HomePageActivity home, long dutyDetailId, int trip) {
        openDuty(home, dutyDetailId);
        // Adapter positions are 0-based, so trip 3 is row 2.
        tap(home, R.id.rv_trips, trip - 1);
    }

    /** Drags a swipe button's arrow to the right end and lets go. */
    static void swipe(HomePageActivity home, int id) {
        View button = home.findViewById(id);
        // A width of 0 means the button is not laid out yet, and the drag end computed below would
        // then be negative.
        Harness.waitFor(() -> button.isShown() && button.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // The down event at x=10 grabs the arrow at the left edge, the move drags it to width-80
        // and the up releases it there. All three events share one timestamp. For a 500 px button
        // the drag ends at x=420.
        float end = button.getWidth() - 80;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, end, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, end, 10, 0));
        Harness.waitFor(() -> true);
    }

    static boolean shown(HomePageActivity home, int id) {
        return home.findViewById(id).isShown();
    }

    private static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a Wi-Fi NetworkInfo that is either CONNECTED or
        // DISCONNECTED, so code that asks the ConnectivityManager for the active network sees that
        // state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void driverHomeShowsOngoingBreakdownDutiesAndDrawerHeader() {
        HomePageActivity home = home("D1001", "ramesh@123", false);
        String screen = Harness.screen(home);
        assertTrue(screen, screen.contains("Fleet Staff Console"));
        // the ongoing breakdown 9001 (In Progress) on trip 1042
        assertTrue(shown(home, R.id.ongoing_breakdown_layout_container));
        // The ongoing-breakdown panel shows the route, the stretch it covers and the status, one
        // per line.
        assertTrue(screen, screen.contains("990 / 990-RD1-11\nSaket - Rohini Sector 22\nIn Progress"));
        assertTrue(screen.contains("Engine temperature warning, coolant leaking"));
        // duties 101, 103..107 lie in the window, earliest first
        assertEquals(6, DutyAdapter.mDutyList.size());
        // Earliest first puts duty 106 at row 0 even though its id is not the lowest.
        assertEquals(106L, (long) DutyAdapter.mDutyList.get(0).getDutyDetailId());
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer header's texts are the user's name, then the phone number, each ending in a
        // newline.
        assertEquals("Ramesh Kumar\n9810011001\n", Harness.texts(nav.getHeaderView(0)));
    }

    @Test
    public void conductorHomeListsTheSharedDuties() {
        // The conductor sees the same six duties but gets no ongoing-breakdown panel.
        HomePageActivity home = home("C2001", "anil@123", true);
        assertTrue(shown(home, R.id.rv_complaints));
        assertFalse(shown(home, R.id.ongoing_breakdown_layout_container));
        assertEquals(6, DutyAdapter.mDutyList.size());
        assertTrue(Harness.screen(home).contains("C : C2001"));
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Anil Sharma\n9810022001\n", Harness.texts(nav.getHeaderView(0)));
    }

    @Test
    public void emptyStateAndPullToRefreshStopsTheSpinner() {
        // D1002 has no duties in the window, so home settles on the empty-state view.
        HomePageActivity home = home("D1002", "sunil@123", false);
        assertTrue(shown(home, R.id.ll_empty_home_view));
        assertTrue(shown(home, R.id.tv_empty_duties_view));
        SwipeRefreshLayout duties = home.findViewById(R.id.swipe_container);
        // Calls the SwipeRefreshLayout listener directly. The spinner is on as soon as the call
        // returns and goes off once the reload ends; the empty state survives the reload.
        home.onRefresh();
        assertTrue(duties.isRefreshing());
        Harness.waitFor(() -> !duties.isRefreshing());
        assertTrue(shown(home, R.id.ll_empty_home_view));
    }

    @Test
    public void offlineShowsDialogAndReloadsOnceOnline() {
        Intent fromLogin = Harness.login("D1001", "ramesh@123", false);
        // The network goes off before the activity is built, so the very first load finds it
        // offline.
        network(false);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, fromLogin).setup().get();
        assertTrue(Harness.screen(home).contains("Internet is not available. Please check your connection."));
        network(true);
        // No refresh is issued here, so the list appearing shows that the activity reloads by
        // itself once the network is back.
        Harness.waitFor(() -> shown(home, R.id.rv_complaints));
        SwipeRefreshLayout spinner = home.findViewById(R.id.swipe_container);
        // refreshing offline, then online again: the poll runs again and reloads on the main thread
        for (int i = 0; i < 2; i++) {
            network(false);
            // Clears the dialogs recorded in the previous pass, so that pass's "No internet"
            // dialog cannot satisfy this pass's check.
            ShadowDialog.reset();
            home.onRefresh();
            assertTrue(Harness.screen(home).contains("No internet"));
            assertTrue(spinner.isRefreshing());
            network(true);
            // The spinner only stops after the network returns and the reload ends. Running the
            // loop twice checks that recovery works more than once.
            Harness.waitFor(() -> !spinner.isRefreshing());
            assertTrue(shown(home, R.id.rv_complaints));
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        HomePageActivity home = home("D1001", "ramesh@123", false);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: entry i of one must match entry i of the other.
        int[] items = {R.id.nav_trip_performance, R.id.nav_incentives, R.id.nav_received_duties, R.id.nav_breakdown,
                R.id.nav_attendance_record, R.id.nav_other_information};
        Class<?>[] screens = {PerformanceDetailActivity.class, IncentiveActivity.class, DutyActivity.class,
                BreakdownListActivity.class, AttendanceRecordActivity.class, InfoActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            // getNextStartedActivity removes the Intent it returns, so each pass sees only the
            // activity its own item started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutDropsTokenClearsSessionAndOpensLogin() {
        for (String[] user : new String[][]{{"D1001", "ramesh@123"}, {"C2001", "anil@123"}}) {
            // The role is taken from the token's first letter: "C2001" logs in as conductor,
            // "D1001" as driver.
            boolean conductor = user[0].startsWith("C");
            HomePageActivity home = home(user[0], user[1], conductor);
            if (!conductor) {
                // Only the driver registers a push token. The wait holds until the backend lists
                // it under D1001, so the later check proves that logout removed it.
                FirebaseService.sendRegistrationToServer("push-token-1");
                Harness.waitFor(() -> !BackendServer.pushTokens("D1001").isEmpty());
            }
            NavigationView nav = home.findViewById(R.id.nav_view);
            home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
            // Logout finishes the activity only after its own work is done, so the session checks
            // wait for that.
            Harness.waitFor(() -> home.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(SessionManager.KEY_NOT_AVAILABLE, SessionManager.getStringValue("token_number"));
            // The role flag that matches the user is reset to 0.
            assertEquals(0, SessionManager.getIntValue(conductor ? "is_conductor" : "is_driver"));
        }
        // The token was there before logout, so its absence shows that the driver's logout removed
        // it on the server.
        assertTrue(BackendServer.pushTokens("D1001").isEmpty());
    }

    @Test
    public void backKeyStepsBackAndExitsOnSecondPress() {
        Intent fromLogin = Harness.login("D1001", "ramesh@123", false);
        HomePageActivity home = home(fromLogin);
        openDuty(home, 101);
        // Back from the trip list returns to the duty list rather than leaving the screen.
        home.onBackPressed();
        assertTrue(shown(home, R.id.rv_complaints));
        assertFalse(shown(home, R.id.rv_trips));

        // Trip 3 of duty 101 is the next trip to run, so it opens the Start Trip screen.
        openTrip(home, 101, 3);
        assertTrue(shown(home, R.id.bt_journey_start));
        home.onBackPressed();
        assertTrue(shown(home, R.id.rv_trips));
        home.onBackPressed();
        assertTrue(shown(home, R.id.rv_complaints));

        // Exit needs two presses close together. The first shows the toast. After idling 3 s the
        // window has passed, so the next press only toasts again. The press right after that
        // finishes the activity.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // A second activity is built from the same login Intent; the finished one is not reused.
        HomePageActivity running = home(fromLogin);
        // Trip 1 of duty 103 is running, so back is refused with a toast and the stop button stays
        // on screen.
        openTrip(running, 103, 1);
        running.onBackPressed();
        assertEquals("Complete your trip.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(running, R.id.bt_journey_stop));
    }
}
