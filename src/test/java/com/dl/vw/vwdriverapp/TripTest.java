/*
 * Tests a duty's trip list and trip screen inside HomePageActivity, using HomeTest's static
 * helpers. Each outcome is checked both on screen and, where it changes, in
 * BackendServer.tripStatus. Here trip n of duty d is looked up under id d*10+n; for example, trip
 * 3 of duty 101 is 1013. The rules covered are expired duties, trip states that refuse to open,
 * the depot check before a start, the stop confirmation, the bus-stop post and the breakdown
 * confirmation. Every test starts from a fresh backend, because the start and stop tests change
 * trip statuses.
 */
package com.dl.vw.vwdriverapp;

import static com.dl.vw.vwdriverapp.HomeTest.dutyRow;
import static com.dl.vw.vwdriverapp.HomeTest.home;
import static com.dl.vw.vwdriverapp.HomeTest.openDuty;
import static com.dl.vw.vwdriverapp.HomeTest.openTrip;
import static com.dl.vw.vwdriverapp.HomeTest.shown;
import static com.dl.vw.vwdriverapp.HomeTest.swipe;
import static com.dl.vw.vwdriverapp.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dl.vw.vwdriverapp.adapter.DutyAdapter;
import com.dl.vw.vwdriverapp.adapter.DutyTripAdapter;
import com.dl.vw.vwdriverapp.view.BreakdownActivity;
import com.dl.vw.vwdriverapp.view.HomePageActivity;
import com.google.android.gms.location.LocationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.BackendServer;

/** A duty's trips and their rules, start (depot check), stop, bus stop, breakdown swipe. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TripTest {

    @Before
    public void setUp() {
        Harness.freshBackend();
    }

    @Test
    public void dutyOpensItsTripsUnlessExpired() {
        HomePageActivity home = home("D1001", "ramesh@123", false);
        openDuty(home, 101);
        assertTrue(shown(home, R.id.rv_trips));
        assertFalse(shown(home, R.id.rv_complaints));
        // Duty 101 has four trips, and the first row shows the route, the trip number and the
        // stretch it covers.
        assertEquals(4, DutyTripAdapter.mDutyTripList.size());
        assertTrue(Harness.screen(home).contains("534 / 534-RD1-07\nTrip-1\nAnand Vihar ISBT - Mehrauli"));
        // pull to refresh on the trips reloads them
        SwipeRefreshLayout trips = home.findViewById(R.id.srl_trips);
        // With the trip list shown, onRefresh drives the trip list's own spinner, srl_trips,
        // rather than the home list's.
        home.onRefresh();
        assertTrue(trips.isRefreshing());
        Harness.waitFor(() -> !trips.isRefreshing());
        assertTrue(shown(home, R.id.rv_trips));
        // Back returns to the duty list so the next duty can be tapped.
        home.onBackPressed();
        // 106 ended two hours ago and never left the depot
        tap(home, R.id.rv_complaints, dutyRow(home, 106));
        assertEquals("This duty has expired.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(home, R.id.rv_trips));
    }

    @Test
    public void tripRulesRefuseCompletedShedPendingAndBrokenDownTrips() {
        HomePageActivity home = home("D1001", "ramesh@123", false);
        // duty 101: COMPLETED, UNRESOLVED, INACTIVE, INACTIVE
        String[] expected = {"trip is completed...", "Vehicle is sent to shed!", "complete your previous trips..."};
        int[] rows = {0, 1, 3};
        openDuty(home, 101);
        for (int i = 0; i < rows.length; i++) {
            tap(home, R.id.rv_trips, rows[i]);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            assertFalse(shown(home, R.id.bt_journey_start));
        }
        home.onBackPressed();
        openTrip(home, 103, 2); // trip 1 still running
        assertEquals("complete your previous trips...", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        // Trip 2 of duty 104 is refused while a breakdown on the duty is still open, and no
        // running screen appears.
        openTrip(home, 104, 2);
        assertEquals("breakdown yet to resolved...", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(home, R.id.bt_journey_stop));
    }

    @Test
    public void conductorGetsNoPendingTripToastAndOpensNoTrip() {
        HomePageActivity conductor = home("C2001", "anil@123", true);
        ShadowToast.reset();
        // Trip 4 of duty 101 is the row a driver would be refused with a toast. The conductor gets
        // no toast here, and tapping row 2 leaves the list shown with no trip screen.
        openTrip(conductor, 101, 4);
        tap(conductor, R.id.rv_trips, 2);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shown(conductor, R.id.rv_trips));
        assertFalse(shown(conductor, R.id.bt_journey_start));
    }

    @Test
    public void tripOpensStartScreenOrRunningScreen() {
        Intent fromLogin = Harness.login("D1001", "ramesh@123", false);
        HomePageActivity home = home(fromLogin);
        // The start screen shows the route, the stretch, the vehicle number and the Start Trip
        // button, but no stop button.
        openTrip(home, 101, 3);
        String screen = Harness.screen(home);
        assertTrue(screen, screen.contains("534/534-RD1-07\nAnand Vihar ISBT - Mehrauli"));
        assertTrue(screen.contains("Vehicle No.\nDL1PC4521\nStart Trip"));
        assertFalse(shown(home, R.id.bt_journey_stop));

        HomePageActivity running = home(fromLogin);
        // A running trip opens straight to the stop and breakdown buttons.
        openTrip(running, 103, 1);
        assertTrue(shown(running, R.id.bt_journey_stop));
        assertTrue(shown(running, R.id.bt_breakdown));
        assertFalse(shown(running, R.id.bt_journey_start));
        assertTrue(Harness.screen(running).contains("423/423-RD1-03"));
    }

    @Test
    public void startSwipeChecksTheDepotAndStartsTheTrip() {
        HomePageActivity home = home("D1001", "ramesh@123", false);
        openTrip(home, 105, 1);
        swipe(home, R.id.bt_journey_start);
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Duty 105 has not left the depot, so the start swipe is refused.
        assertEquals("duty not yet depot-out...", ShadowToast.getTextOfLatestToast());
        // Two back presses go from the trip screen to the trip list and then to the duty list,
        // ready for the next openTrip.
        home.onBackPressed();
        home.onBackPressed();
        openTrip(home, 107, 1);
        swipe(home, R.id.bt_journey_start);
        Harness.waitFor(() -> "duty already depot-in...".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused start changed the backend status of trip 1 of duty 105 or of duty 107.
        assertEquals("INACTIVE", BackendServer.tripStatus(1051));
        assertEquals("INACTIVE", BackendServer.tripStatus(1071));
        assertTrue(shown(home, R.id.bt_journey_start));

        home.onBackPressed();
        home.onBackPressed();
        openTrip(home, 101, 3);
        swipe(home, R.id.bt_journey_start);
        // Waits for the backend to record the start and for the progress dialog to close. Only
        // then does the screen switch to the running buttons.
        Harness.waitFor(() -> "ACTIVE".equals(BackendServer.tripStatus(1013)));
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(home, R.id.bt_journey_stop));
        assertTrue(shown(home, R.id.bt_breakdown));
        assertFalse(shown(home, R.id.bt_journey_start));
    }

    @Test
    public void stopSwipeAndConfirmCompletesTheTripAndReloadsHome() {
        HomePageActivity home = home("D1001", "ramesh@123", false);
        openTrip(home, 103, 1);
        swipe(home, R.id.bt_journey_stop);
        // Cancelling the confirmation dialog leaves the trip running.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(shown(home, R.id.bt_journey_stop));
        swipe(home, R.id.bt_journey_stop);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        // Confirming completes trip 1 of duty 103 on the backend. Home then goes back to the
        // reloaded duty list, with no dialog left open.
        Harness.waitFor(() -> "COMPLETED".equals(BackendServer.tripStatus(1031)));
        Harness.waitFor(() -> shown(home, R.id.rv_complaints) && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shown(home, R.id.bt_journey_stop));
        assertTrue(shown(home, R.id.iv_hamburger_menu));
        // the reloaded list: duty 103 has no running trip any more
        assertEquals("INACTIVE", DutyAdapter.mDutyList.get(dutyRow(home, 103)).getStatus());
    }

    @Test
    public void busStopButtonPostsTheLocation() {
        HomePageActivity home = home("D1001", "ramesh@123", false);
        openTrip(home, 103, 1);
        Location fix = new Location("fused");
        // Play services do not run in this test, so the test builds the fix itself.
        fix.setLatitude(28.7041);
        fix.setLongitude(77.1025);
        fix.setAccuracy(8);
        // the fused provider's fix, given to the screen's listeners (Play services do not run here)
        home.onLocationChanged(fix);
        ((LocationListener) ReflectionHelpers.getField(home, "mTrackBusStopService")).onLocationChanged(fix);
        // The button posts the latest fix, together with the route of the running trip. The
        // event's coordinates must match the fix exactly.
        home.findViewById(R.id.bt_bus_stop).performClick();
        Harness.waitFor(() -> !BackendServer.busStopEvents().isEmpty());
        Map<String, Object> event = BackendServer.busStopEvents().get(0);
        assertEquals(28.7041, event.get("latitude"));
        assertEquals(77.1025, event.get("longitude"));
        assertEquals("423-DTC", event.get("routeNumber"));
    }

    @Test
    public void breakdownSwipeAsksThenOpensTheReportScreen() {
        HomePageActivity home = home("D1001", "ramesh@123", false);
        openTrip(home, 103, 1);
        swipe(home, R.id.bt_breakdown);
        // Cancel starts nothing. Confirm starts BreakdownActivity and finishes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        swipe(home, R.id.bt_breakdown);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertEquals(BreakdownActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
