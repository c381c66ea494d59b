/*
 * Drives the breakdown list and detail screens under Robolectric against BackendServer, which
 * setUp resets before every test. Each test reaches a screen through the static steps at the
 * bottom (home, list, detail, open). These build activities from the intents the app starts, then
 * wait with Harness.waitFor until the screen has loaded. idle() treats "no LoadingDialog showing"
 * as the sign that the app's requests have been answered. Assertions read both the rendered text
 * and the records BackendServer holds, so a test checks what the app showed as well as what it
 * sent.
 */
package com.dl.vw.vwdriverapp;

import static com.dl.vw.vwdriverapp.BreakdownReportTest.click;
import static com.dl.vw.vwdriverapp.BreakdownReportTest.find;
import static com.dl.vw.vwdriverapp.BreakdownReportTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.vw.vwdriverapp.adapter.BreakdownCommentsCustomAdapter;
import com.dl.vw.vwdriverapp.model.BreakdownComment;
import com.dl.vw.vwdriverapp.model.BreakdownDetailModel;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.view.BreakdownDetailActivity;
import com.dl.vw.vwdriverapp.view.BreakdownListActivity;
import com.dl.vw.vwdriverapp.view.HomePageActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The breakdown list, the detail in each state and its actions, the comments. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BreakdownFollowUpTest {

    /**
     * Every action panel that assertActions checks. A panel id missing from this array is never
     * checked for visibility, so a new panel must be added here to be covered.
     */
    private static final int[] ACTIONS = {R.id.ll_change_status, R.id.ll_dmo_acknowledge,
            R.id.ll_confirmation_on_resolved, R.id.ll_continue_trip};

    @Before
    public void setUp() {
        // Tests change stored state, such as moving 9001 to To Be Approved or sending 9002 to
        // shed, so each test starts from a reset backend to keep those changes out of later tests.
        Harness.freshBackend();
    }

    @Test
    public void listShowsOngoingAndHistoryNewestFirstAndOpensEither() {
        HomePageActivity home = home("D1001", "ramesh@123");
        // The Ongoing Breakdown card only appears once the home screen's data has arrived; tapping
        // ll_breakdown before that would start nothing.
        Harness.waitFor(() -> find(home, "Ongoing Breakdown") != null);
        home.findViewById(R.id.ll_breakdown).performClick();
        // getNextStartedActivity consumes this intent, so the list below is opened separately
        // through the drawer by list(home).
        assertEquals(9001L, shadowOf(home).getNextStartedActivity().getSerializableExtra("breakdownId"));
        BreakdownListActivity list = list(home);
        String screen = Harness.screen(list);
        // The ongoing breakdown's card shows its route, duty, place and status.
        assertTrue(screen, screen.contains("990 / 990-RD1-11\nSaket - Rohini Sector 22\nIn Progress\n"));
        // The history rows must appear in this order in the screen text: 9007, 9002, 9003, 9006.
        assertTrue(screen, screen.indexOf("#9007") < screen.indexOf("#9002")
                && screen.indexOf("#9002") < screen.indexOf("#9003") && screen.indexOf("#9003") < screen.indexOf("#9006"));
        // The ongoing breakdown shows only as the top card, which carries no "#9001" text, so it
        // never appears among the history rows.
        assertTrue(screen, !screen.contains("#9001"));

        click(list, "#9002");
        // The row's intent is only checked for its breakdownId and is not opened; the next started
        // activity read below is the one the card's tap starts.
        Intent row = shadowOf(list).getNextStartedActivity();
        assertEquals(9002L, row.getSerializableExtra("breakdownId"));
        list.findViewById(R.id.ll_breakdown).performClick();
        // open waits until the action bar title reads "#9001" and no loading dialog is up, so
        // every field below is already filled.
        BreakdownDetailActivity detail = open(shadowOf(list).getNextStartedActivity());
        screen = Harness.screen(detail);
        assertTrue(screen, screen.contains("#9001\n"));
        for (String shown : new String[]{"990 / 990-RD1-11\n", "DL1PC4540\n", "Rohini Depot-1\n", "In Progress\n",
                "Engine\n", "Overheating\n", "Blocking traffic\n", "Near Rohini Sector 22 bus stand\n",
                "Reported at site: mechanic has reached the bus.\n", "commented by Mechanic\n"}) {
            assertTrue(screen, screen.contains(shown));
        }
        // The image view must hold a drawable, which comes from the image stored with breakdown
        // 9001.
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_breakdown_image)).getDrawable());
        // Back from the detail starts the list activity rather than only finishing.
        detail.onBackPressed();
        assertEquals(BreakdownListActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachStatusOffersItsActions() {
        // Logs in first; the detail screens below are opened straight from intents, without the
        // login step.
        list("D1001", "ramesh@123");
        // The status decides the panels. Unacknowledged offers Change status, and In Progress
        // offers the DMO acknowledge panel. Resolved with the depot's comment newest, and Sent to
        // shed, offer none.
        assertActions(detail(9002), "Unacknowledged", R.id.ll_change_status);
        assertActions(detail(9003), "In Progress", R.id.ll_dmo_acknowledge);
        assertActions(detail(9006), "Resolved");
        assertActions(detail(9007), "Sent to shed");
        // the DMO check: the newest comment is not the depot's, so the driver is asked first
        assertActions(detail(9004), "Resolved", R.id.ll_confirmation_on_resolved);
        // 9005 is Resolved and its newest comment is the depot's, so Continue trip is offered
        // straight away.
        assertActions(detail(9005), "Resolved", R.id.ll_continue_trip);
    }

    @Test
    public void driverResolvesWithACommentAndTheDepotIsToApprove() {
        BreakdownDetailActivity detail = detail(9001);
        // Choosing Resolved first shows the driver's confirmation panel. Yes must be pressed there
        // before the comment and the change-status button take effect.
        detail.findViewById(R.id.rb_resolved).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_driver_confirmation_before_resolve).getVisibility());
        detail.findViewById(R.id.btn_yes_before_resolve).performClick();
        ((EditText) detail.findViewById(R.id.et_add_comment)).setText("Coolant hose replaced");
        detail.findViewById(R.id.bt_change_status).performClick();
        // Waiting for the loading dialog to go as well as for the panel means the request has been
        // answered before the backend is read below.
        Harness.waitFor(() -> detail.findViewById(R.id.ll_dmo_acknowledge).getVisibility() == View.VISIBLE && idle());
        // The screen still shows In Progress, while the backend now holds To Be Approved, and the
        // panel has switched to the DMO acknowledge one.
        assertActions(detail, "In Progress", R.id.ll_dmo_acknowledge);
        assertEquals("To Be Approved", BackendServer.breakdowns().stream()
                .filter(b -> (Long) b.get("breakdownId") == 9001L).findFirst().get().get("breakdownStatus"));
        // The test relies on the new comment being first in the list BackendServer returns.
        Map<String, Object> comment = BackendServer.breakdownComments(9001).get(0);
        assertEquals("Coolant hose replaced", comment.get("breakdownComment"));
        // The key is spelled breackdownCommentAddBy here, just as in the app's BreakdownComment
        // model.
        assertEquals("Driver", comment.get("breackdownCommentAddBy"));
        assertEquals("To Be Approved", comment.get("breakdownStatus"));
    }

    @Test
    public void unresolvedSendsTheBusToShedAndGoesHome() {
        BreakdownDetailActivity detail = detail(9002);
        // Ticking Unresolved relabels the change-status button to UPDATE, which the next line
        // asserts.
        detail.findViewById(R.id.cb_unresolved).performClick();
        assertEquals("UPDATE", text(detail, R.id.bt_change_status));
        detail.findViewById(R.id.bt_change_status).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still read it.
        Harness.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Sending breakdown 9002 to shed also sets its trip, 2011, to UNRESOLVED on the backend.
        assertEquals("UNRESOLVED", BackendServer.tripStatus(2011));
        // A freshly opened detail reads the new status back from the backend.
        assertEquals("Sent to shed", statusShown(detail(9002)));
    }

    @Test
    public void driverConfirmsOrDeniesTheDepotsResolutionAndContinuesTheTrip() {
        // Breakdowns 9004 and 9005 belong to driver D1002, so this test logs in as that driver.
        BreakdownListActivity list = list("D1002", "sunil@123");
        BreakdownDetailActivity yes = open(row(list, 9004));
        // The panels are asserted with no wait, so Yes switches to Continue trip without any
        // request being awaited.
        yes.findViewById(R.id.btn_yes).performClick();
        assertActions(yes, "Resolved", R.id.ll_continue_trip);

        // A second, separate detail of 9004 is opened for the No path, because Yes has already
        // changed the first screen.
        BreakdownDetailActivity no = detail(9004);
        no.findViewById(R.id.btn_no).performClick();
        // No sends the breakdown back to In Progress; the test waits for both the shown status and
        // the loading dialog to clear before checking the backend.
        Harness.waitFor(() -> "In Progress".equals(statusShown(no)) && idle());
        assertActions(no, "In Progress", R.id.ll_change_status);
        assertEquals("In Progress", BackendServer.breakdowns().stream()
                .filter(b -> (Long) b.get("breakdownId") == 9004L).findFirst().get().get("breakdownStatus"));

        // the depot's own resolution (newest comment by the DMO) offers Continue trip at once
        BreakdownDetailActivity dmo = open(row(list, 9005));
        assertNotNull(((ImageView) dmo.findViewById(R.id.iv_breakdown_image)).getDrawable());
        dmo.findViewById(R.id.bt_continue_trip).performClick();
        Intent next = shadowOf(dmo).getNextStartedActivity();
        // The breakdown model handed on to the home screen carries no image, even though this
        // breakdown has one on its detail screen.
        assertNull(((BreakdownDetailModel) next.getSerializableExtra("breakdown_model")).getImage());
        // The home screen built from the Continue trip intent shows the running trip of route 171,
        // with its Breakdown and Stop Trip swipes.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        Harness.waitFor(() -> true);
        String screen = Harness.screen(home);
        assertTrue(screen, screen.contains("171\nNarela - Kashmere Gate\nTrack Bus Stop\nBreakdown\nStop Trip\n"));
    }

    @Test
    public void offlineListAndDetailLoadOnceOnlineAndAgainAfterARestart() {
        HomePageActivity home = home("D1001", "ramesh@123");
        // Only the drawer selection is made here; the list intent it starts is built later, after
        // the network has been switched off.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_breakdown));
        Intent toList = shadowOf(home).getNextStartedActivity();
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), BreakdownDetailActivity.class)
                .putExtra("breakdownId", 9001L);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The online NetworkInfo is kept so it can be restored later; a null active network is how
        // the test makes the phone offline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityController<BreakdownListActivity> list = Robolectric.buildActivity(BreakdownListActivity.class, toList).setup();
        ActivityController<BreakdownDetailActivity> detail = Robolectric.buildActivity(BreakdownDetailActivity.class, toDetail).setup();
        // The same view objects are watched on both passes, because restart reuses the same
        // activity instances.
        View history = list.get().findViewById(R.id.tv_previous_data_title);
        TextView route = detail.get().findViewById(R.id.tv_route_number);
        // offline at the start, and again at a restart after the poll stopped: each time both load once online
        for (int start = 0; start < 2; start++) {
            if (start == 1) {
                // These markers are cleared so that the second pass can only succeed through a
                // fresh load, not through leftovers from the first pass.
                history.setVisibility(View.GONE);
                route.setText("");
                shadowOf(manager).setActiveNetworkInfo(null);
                // Each controller is stopped and restarted while offline; the restart must start
                // loading again once the network returns.
                list.stop().restart();
                detail.stop().restart();
            }
            assertTrue(Harness.screen(detail.get()).contains("No internet"));
            shadowOf(manager).setActiveNetworkInfo(online);
            // Both screens must load: the list's history title must become visible, and the
            // detail's route must be filled.
            Harness.waitFor(() -> history.getVisibility() == View.VISIBLE && route.length() > 0 && idle());
        }
        // Both activities were built through controllers and never finished, so they are destroyed
        // here.
        list.pause().stop().destroy();
        detail.pause().stop().destroy();
    }

    @Test
    public void aFailedAnswerTakesTheSpinnerDown() throws IOException {
        BreakdownDetailActivity detail = detail(9002);
        detail.findViewById(R.id.cb_unresolved).performClick();
        // sending to shed answered with other than "success": the screen stays, its spinner goes
        HttpServer server = answering("failure");
        try {
            detail.findViewById(R.id.bt_change_status).performClick();
            Harness.waitFor(BreakdownFollowUpTest::idle);
            // A null next activity means nothing was started: the detail screen stays open after
            // the failed answer.
            assertNull(shadowOf(detail).getNextStartedActivity());
        } finally {
            // stop(0) closes the port at once; it sits in finally so the port is released even
            // when an assertion fails.
            server.stop(0);
        }
        // a detail answer with another status code, and no detail
        server = answering("{\"statusCode\":500}");
        try {
            // A new detail built from the same intent loads while the 500 body is being served.
            // The test passes if its loading dialog goes away.
            Robolectric.buildActivity(BreakdownDetailActivity.class, detail.getIntent()).setup();
            Harness.waitFor(BreakdownFollowUpTest::idle);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void reportedAtSiteIsApprovedOrRejected() {
        // Each pass resets the backend, because the first answer changes the approval state of the
        // same comment.
        for (String answer : new String[]{"YES", "NO"}) {
            Harness.freshBackend();
            BreakdownDetailActivity detail = detail(9001);
            // The comment's row is the parent of the text view showing it; its buttons and status
            // label are looked up inside that row.
            View comment = (View) find(detail, "Reported at site").getParent();
            comment.findViewById(answer.equals("YES") ? R.id.btn_approved : R.id.btn_reject).performClick();
            Harness.waitFor(() -> comment.findViewById(R.id.tv_approval_status).getVisibility() == View.VISIBLE);
            assertEquals(answer.equals("YES") ? "Approved" : "Rejected",
                    ((TextView) comment.findViewById(R.id.tv_approval_status)).getText().toString());
            assertEquals(View.GONE, comment.findViewById(R.id.ll_approve).getVisibility());
            assertEquals("Your response has been recorded.", ShadowToast.getTextOfLatestToast());
            // The stored approval equals the loop's answer string, YES or NO.
            assertEquals(answer, BackendServer.breakdownComments(9001).get(0).get("breakdownCommentApproval"));
        }
    }

    @Test
    public void recoveryVanNumberIsShownDialledAndCopied() {
        // The tap path is run with CALL_PHONE granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BreakdownDetailActivity detail = detail(9001);
        TextView van = (TextView) find(detail, "Recovery van dispatched");
        assertEquals("Recovery van dispatched to the site. Contact No.-9871234560, reaching in 40 min",
                van.getText().toString());
        Spanned shown = (Spanned) van.getText();
        // The contact number is coloured by a ForegroundColorSpan. The first such span must cover
        // exactly the digits of the number.
        ForegroundColorSpan number = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals("9871234560", shown.subSequence(shown.getSpanStart(number), shown.getSpanEnd(number)).toString());

        // One tap both starts the dialler with a tel: URI for the number and puts the number on
        // the clipboard.
        van.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9871234560", dial.getData().toString());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9871234560", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void recycledCommentRowsShowOnlyTheirOwnParts() {
        BreakdownDetailActivity detail = detail(9001);
        // The detail activity supplies the adapter's context and the RecyclerView that serves as
        // the row's parent.
        BreakdownCommentsCustomAdapter adapter = new BreakdownCommentsCustomAdapter(List.of(
                comment("Reported at site: mechanic has reached the bus.", "Mechanic"),
                comment("Bus towed to the depot", null),
                comment("Recovery van dispatched to the site.", "Depot")), detail);
        // A single holder is bound to all three positions in turn, as a RecyclerView does when it
        // recycles rows. Any part shown for one comment must therefore be hidden again for the
        // next.
        BreakdownCommentsCustomAdapter.MyViewHolder row = adapter.onCreateViewHolder(
                detail.findViewById(R.id.rv_comments), 0);
        // A "Reported at site" comment added by the Mechanic shows the approve panel.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_approve).getVisibility());
        // A comment with no adder hides both the approve panel and the added-by label that the
        // previous binding had shown.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ll_approve).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_comments_add_by).getVisibility());
        // a dispatch comment without a contact number is shown as it is, and a tap dials nothing
        adapter.onBindViewHolder(row, 2);
        TextView text = row.itemView.findViewById(R.id.tv_comments_description);
        assertEquals("Recovery van dispatched to the site.", text.getText().toString());
        text.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Builds a comment with approval "NA" and a fixed timestamp, so that binding the same comment
     * always gives the same text.
     */
    private static BreakdownComment comment(String text, String by) {
        BreakdownComment comment = new BreakdownComment();
        comment.setBreakdownComment(text);
        comment.setBreackdownCommentAddBy(by);
        comment.setBreakdownCommentApproval("NA");
        comment.setBreakdownTimestamp(1_700_000_000_000L);
        return comment;
    }

    // ---------------------------------------------------------------- steps

    /** Logs in and opens the drawer's breakdown list, loaded. */
    static BreakdownListActivity list(String token, String password) {
        return list(home(token, password));
    }

    static HomePageActivity home(String token, String password) {
        // The home screen is built from the intent that Harness.login returns, then given one
        // Harness.waitFor pass before it is used.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                Harness.login(token, password, false)).setup().get();
        Harness.waitFor(() -> true);
        return home;
    }

    /**
     * Opens the list through the drawer's nav_breakdown item, building it from the intent the home
     * screen starts. The visible history title marks the list's data as loaded.
     */
    static BreakdownListActivity list(HomePageActivity home) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_breakdown));
        BreakdownListActivity list = Robolectric.buildActivity(BreakdownListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Harness.waitFor(() -> list.findViewById(R.id.tv_previous_data_title).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The intent a tap on the list's row of this breakdown starts. */
    static Intent row(BreakdownListActivity list, long breakdownId) {
        // click climbs from the matching text to the nearest parent that listens for taps, which
        // is the row itself.
        click(list, "#" + breakdownId);
        return shadowOf(list).getNextStartedActivity();
    }

    /** The detail of a breakdown, opened from its list row as the app opens it. */
    static BreakdownDetailActivity detail(long breakdownId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BreakdownDetailActivity.class);
        intent.putExtra("breakdownId", breakdownId);
        // The extra's value is its own key string.
        intent.putExtra("from_breakdown_queue", "from_breakdown_queue");
        return open(intent);
    }

    static BreakdownDetailActivity open(Intent intent) {
        BreakdownDetailActivity detail = Robolectric.buildActivity(BreakdownDetailActivity.class, intent).setup().get();
        // The intent must carry breakdownId as a Long. Without it, unboxing throws here, which is
        // why the End-trip intent elsewhere is built without open.
        long id = (Long) intent.getSerializableExtra("breakdownId");
        // The loading is complete once the title reads "#" plus the id (for example "#9004") and
        // no loading dialog remains.
        Harness.waitFor(() -> ("#" + id).contentEquals(detail.getSupportActionBar().getTitle()) && idle());
        return detail;
    }

    /** Stops the stand-in; a server at its address answers every request with this text. */
    static HttpServer answering(String text) throws IOException {
        // BackendServer is stopped first so its port is free for the server bound below.
        BackendServer.stop();
        // The port comes from the server.url system property, so the app's requests reach this
        // server. It listens on loopback only, and a backlog of 0 leaves the queue length to the
        // system.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(System.getProperty("server.url")).getPort()), 0);
        // The context "/" matches every path, so each request gets the same 200 answer. The
        // declared length is the exact byte count of the body.
        server.createContext("/", exchange -> {
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            // Closing the response body completes the exchange.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return server;
    }

    /** No loading dialog up: the screen has its answers (the trip status too). */
    static boolean idle() {
        // Only LoadingDialog instances count, so other dialogs never block a wait. If no loading
        // dialog was ever shown, this is true at once.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing());
    }

    static String statusShown(BreakdownDetailActivity detail) {
        return text(detail, R.id.tv_status);
    }

    /** The status shown, and exactly these of the action panels visible. */
    static void assertActions(BreakdownDetailActivity detail, String status, int... visible) {
        assertEquals(status, statusShown(detail));
        // A panel is expected visible only if its id is among the visible ids. For example,
        // assertActions(d, "Resolved") expects all four panels hidden. The message is the panel's
        // resource name, so a failure names the panel at fault.
        for (int action : ACTIONS) {
            boolean expected = false;
            for (int v : visible) {
                expected |= v == action;
            }
            assertEquals(detail.getResources().getResourceEntryName(action), expected,
                    detail.findViewById(action).getVisibility() == View.VISIBLE);
        }
    }
}
