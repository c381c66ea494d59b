/*
 * Drives the breakdown report under Robolectric. On a running trip, the Breakdown swipe and its
 * Yes dialog open BreakdownActivity, where spinners, photos, a description and a GPS fix are
 * entered. Report then opens BreakdownConfirmationActivity, whose confirm button posts to
 * BackendServer. The steps at the bottom run in order (runningTrip, reportFrom, takePhoto and
 * select, submit). reportFrom keeps the report's controller in sReport so a test can destroy it
 * later. The view search helpers find, click and text are shared with the follow-up tests. A final
 * test calls HomePagePresenter directly with an SMS service registered, and checks both the alert
 * record and the message sent.
 */
package com.dl.vw.vwdriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.internal.telephony.ISms;
import com.dl.vw.vwdriverapp.adapter.BreakdownStatusAdapter;
import com.dl.vw.vwdriverapp.presenter.HomePagePresenter;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.view.BreakdownActivity;
import com.dl.vw.vwdriverapp.view.BreakdownConfirmationActivity;
import com.dl.vw.vwdriverapp.view.BreakdownDetailActivity;
import com.dl.vw.vwdriverapp.view.HomePageActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** The breakdown swipe on a running trip, the report with photos, confirm and submit, cancel;
 *  the presenter's breakdown path with its SMS alert. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BreakdownReportTest {

    @Before
    public void setUp() {
        // Each test starts with the backend's seven stored breakdowns; the report tests count
        // against that number.
        Harness.freshBackend();
    }

    @Test
    public void breakdownSwipeOpensReportWithTheTripsData() {
        BreakdownActivity report = reportScreen();
        String screen = Harness.screen(report);
        assertTrue(screen, screen.contains("423 \nMori Gate - Lado Sarai\n"));
        assertTrue(screen, screen.contains("423-RD1-03\n"));
        assertTrue(screen, screen.contains("DL1PC4533\n"));
        // the sub-category list comes first; its category follows
        assertTrue(screen, screen.contains("Overheating\n") && text(report, R.id.tv_cat).equals("Engine"));
        // a traffic status as a row of the status list
        BreakdownStatusAdapter statuses = new BreakdownStatusAdapter(report, List.of("Blocking traffic"));
        BreakdownStatusAdapter.MyViewHolder row = statuses.onCreateViewHolder(new FrameLayout(report), 0);
        statuses.onBindViewHolder(row, 0);
        assertEquals("Blocking traffic", ((TextView) row.itemView).getText().toString());
    }

    @Test
    public void reportIsConfirmedAndStoredAsEntered() throws Exception {
        BreakdownActivity report = reportScreen();
        // Choosing the sub-category Puncture updates the category label to Tyre.
        select(report, R.id.sp_breakdown_sub_cat, "Puncture");
        assertEquals("Tyre", text(report, R.id.tv_cat));
        select(report, R.id.sp_breakdown_status, "Partially blocking");
        ((EditText) report.findViewById(R.id.et_desc)).setText("Rear tyre flat");
        ((EditText) report.findViewById(R.id.et_place_of_breakdown)).setText("Near ITO crossing");
        // A minBytes of 0 leaves the photo as the small JPEG that takePhoto writes.
        File photo = takePhoto(report, 0);
        BreakdownConfirmationActivity confirm = submit(report, 28.63, 77.24);
        String screen = Harness.screen(confirm);
        for (String shown : new String[]{"423\nMori Gate - Lado Sarai\n", "423-RD1-03\n", "DL1PC4533\n",
                "Near ITO crossing\n", "Partially blocking\n", "Tyre : Puncture\n"}) {
            assertTrue(screen, screen.contains(shown));
        }

        // a server error shows the error text, and nothing is stored
        BackendServer.stop();
        // With the backend down, the confirm fails; tv_error shows the error text and the button
        // stays available for a retry.
        confirm.findViewById(R.id.bt_confirm_breakdown).performClick();
        Harness.waitFor(() -> confirm.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong. Please try again.", text(confirm, R.id.tv_error));
        // The backend is reset so that a retry on the same confirmation screen succeeds.
        Harness.freshBackend();

        confirm.findViewById(R.id.bt_confirm_breakdown).performClick();
        // tv_error is reused for the success message, and the confirm button is then hidden.
        Harness.waitFor(() -> text(confirm, R.id.tv_error).equals("Breakdown reported."));
        assertEquals(View.GONE, confirm.findViewById(R.id.bt_confirm_breakdown).getVisibility());
        List<Map<String, Object>> stored = BackendServer.breakdowns();
        // The seven stored breakdowns plus this one make 8; the new breakdown gets id 9008.
        assertEquals(8, stored.size());
        Map<String, Object> bd = stored.stream().filter(b -> (Long) b.get("breakdownId") == 9008L).findFirst().get();
        assertEquals("Received", bd.get("breakdownStatus"));
        assertEquals("Tyre", bd.get("breakdownCategory"));
        assertEquals("Puncture", bd.get("breakdownSubCategory"));
        assertEquals("Partially blocking", bd.get("trafficStatus"));
        assertEquals("Rear tyre flat", bd.get("breakdownDesc"));
        assertEquals("Near ITO crossing", bd.get("breakdownLocationPlaceByDriver"));
        assertEquals(28.63, (Double) bd.get("breakdownLatitude"), 1e-9);
        assertEquals(77.24, (Double) bd.get("breakdownLongitude"), 1e-9);
        assertEquals("423-RD1-03", bd.get("dutyNumber"));
        assertEquals("DL1PC4533", bd.get("vehicleNumber"));
        assertEquals(1031L, ((Number) bd.get("rosterScheduleId")).longValue());
        // The stored image must be byte for byte the file the camera wrote.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), (byte[]) bd.get("image"));
        // Reporting the breakdown also sets its trip, 1031, to BREAKDOWN.
        assertEquals("BREAKDOWN", BackendServer.tripStatus(1031));
    }

    @Test
    public void cancelReturnsToTheRunningTripAndEndTripOpensTheDetail() {
        BreakdownActivity report = reportScreen();
        report.onBackPressed();
        assertTrue(Harness.screen(report).contains("Do you want to cancel this breakdown report?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The home intent is only peeked here, so it stays queued for building the home screen
        // below.
        Harness.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        assertTrue(report.isFinishing());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        Harness.waitFor(() -> true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_breakdown).getVisibility());
        String screen = Harness.screen(home);
        assertTrue(screen, screen.contains("423\nMori Gate - Lado Sarai\nTrack Bus Stop\nBreakdown\nStop Trip\n"));

        // the End-trip swipe opens the breakdown detail screen (no breakdown reported yet)
        BreakdownActivity again = reportFrom(home);
        // The End-trip swipe is on the report screen itself, not on the home screen.
        swipe(again.findViewById(R.id.bt_journey_end));
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(BreakdownDetailActivity.class.getName(), detail.getComponent().getClassName());
        // No breakdown has been reported yet, so the detail intent carries no breakdownId.
        assertNull(detail.getSerializableExtra("breakdownId"));
        // Reads the report's private mLoadingDialog by reflection to check that no spinner was
        // left up.
        assertFalse(ReflectionHelpers.<LoadingDialog>getField(again, "mLoadingDialog").isShowing());
        // The activity is built directly rather than through open, which needs a breakdownId; the
        // screen must only start without failing.
        Robolectric.buildActivity(BreakdownDetailActivity.class, detail).setup();
    }

    @Test
    public void photosUpToFiveUnderSevenMegabytes() throws Exception {
        BreakdownActivity report = reportScreen();
        LinearLayout images = report.findViewById(R.id.ll_images);
        // 7 * 1024 * 1024 is 7,340,032 bytes. A photo of that size is refused with a toast, and
        // the first image slot stays empty.
        File big = takePhoto(report, 7 * 1024 * 1024);
        assertEquals("Failed! Image size too large", ShadowToast.getTextOfLatestToast());
        assertNull(((android.widget.ImageView) images.getChildAt(0)).getDrawable());
        // The oversized file is removed from external storage.
        big.delete();
        // The loop checks slots 1 to 4, each of which must show its photo after four accepted
        // photos.
        for (int i = 1; i < 5; i++) {
            takePhoto(report, 0);
            assertTrue(((android.widget.ImageView) images.getChildAt(i)).getDrawable() != null);
        }
        assertEquals(View.GONE, report.findViewById(R.id.tv_post_error).getVisibility());
        // One more photo leaves the layout at five image views and shows the limit message
        // instead.
        takePhoto(report, 0);
        assertEquals(5, images.getChildCount());
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_post_error).getVisibility());
        assertEquals("You can add up to 5 photos.", text(report, R.id.tv_post_error));
    }

    @Test
    public void noLocationFixShowsTheErrorAndSendsNothing() {
        BreakdownActivity report = reportScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        report.findViewById(R.id.bt_report_breakdown).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_post_error).getVisibility());
        assertEquals("Location not available. Turn on GPS and try again.", text(report, R.id.tv_post_error));
        assertFalse(report.isFinishing());
        assertEquals(7, BackendServer.breakdowns().size());

        // pressed again: still one GPS request, and none once the screen is gone
        report.findViewById(R.id.bt_report_breakdown).performClick();
        LocationManager gps = (LocationManager) report.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager records registered update requests; a second press does not
        // add another.
        assertEquals(1, shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        // Destroying the report through sReport removes its GPS request.
        sReport.pause().stop().destroy();
        assertEquals(0, shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void reportScreenOpenedOfflineCanBeLeft() {
        HomePageActivity home = runningTrip();
        // The network goes offline before the swipe, so the report screen opens with nothing
        // loaded.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        swipe(home.findViewById(R.id.bt_breakdown));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        ActivityController<BreakdownActivity> screen = Robolectric.buildActivity(BreakdownActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        BreakdownActivity report = screen.get();
        assertTrue(Harness.screen(report).contains("No internet"));
        // no traffic status or sub-category loaded: cancelling still takes the driver back to the trip
        report.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        assertTrue(report.isFinishing());
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        // The report was built through a controller here, so it is destroyed through the same
        // controller.
        screen.pause().stop().destroy();
    }

    @Test
    public void presenterReportsTheBreakdownAndSendsItsSms() throws Exception {
        HomePageActivity home = runningTrip();
        // The presenter is driven directly, bypassing the report screen.
        HomePagePresenter presenter = new HomePagePresenter(home);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.63);
        fix.setLongitude(77.24);
        // a server error is told to the driver
        BackendServer.stop();
        presenter.notifyBreakdownButtonClicked(fix, "B1", "Engine overheating");
        Harness.waitFor(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        Harness.freshBackend();

        // the phone has an SMS service
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        presenter.notifyBreakdownButtonClicked(fix, "B1", "Engine overheating");
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The alert is sent as a multipart SMS; the test waits until the shadow records one.
        Harness.waitFor(() -> sms.getLastSentMultipartTextMessageParams() != null);
        // The first stored alert record carries the trip's route number, 423.
        JsonNode record = BackendServer.alertRecords().get(0);
        assertEquals("423", record.get("routeNumber").asText());
        ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
        assertEquals("9810000002", sent.getDestinationAddress());
        String text = String.join("", sent.getParts());
        // The parts are joined before checking. The text must start with the bus's route and end
        // with a maps query built from the fix's latitude and longitude, 28.63 and 77.24.
        assertTrue(text, text.startsWith("Bus no 423 is broken down") && text.endsWith("\nhttps://www.google.com/maps/?q=28.63,77.24"));
        // the phone reports the CCR's copy sent: the record is updated, and its receiver goes
        sent.getSentIntents().get(0).send();
        Harness.waitFor(() -> BackendServer.alertRecords().get(0).has("sentTimeStamp"));
        // Once the sent report has arrived, no receiver for SMS_SENT is left registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("SMS_SENT")).isEmpty());
    }

    // ---------------------------------------------------------------- steps

    /** Logs in as D1001, opens duty 103 and its ACTIVE trip 1, swipes Breakdown, answers Yes: the report screen. */
    static BreakdownActivity reportScreen() {
        return reportFrom(runningTrip());
    }

    /** Logs in as D1001, opens duty 103 and its ACTIVE trip 1: the running-trip screen. */
    static HomePageActivity runningTrip() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                Harness.login("D1001", "ramesh@123", false)).setup().get();
        // Each click waits first for its row to appear: the duty row, then the trip row, then the
        // Breakdown swipe on the running trip.
        Harness.waitFor(() -> find(home, "423-RD1-03") != null);
        click(home, "423-RD1-03");
        Harness.waitFor(() -> find(home, "Trip-1") != null);
        click(home, "Trip-1");
        Harness.waitFor(() -> home.findViewById(R.id.bt_breakdown).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The controller of the last report screen that reportFrom opened. */
    static ActivityController<BreakdownActivity> sReport;

    /** Swipes Breakdown on the running-trip screen and answers Yes: the report screen, loaded. */
    static BreakdownActivity reportFrom(HomePageActivity home) {
        // After the swipe, the confirmation dialog's btn_done answers Yes.
        swipe(home.findViewById(R.id.bt_breakdown));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The home screen finishes as the report opens.
        assertTrue(home.isFinishing());
        sReport = Robolectric.buildActivity(BreakdownActivity.class, next).setup();
        BreakdownActivity report = sReport.get();
        // The report counts as loaded once both the traffic-status and the sub-category spinners
        // have entries.
        Harness.waitFor(() -> spinner(report, R.id.sp_breakdown_status).getCount() > 0
                && spinner(report, R.id.sp_breakdown_sub_cat).getCount() > 0);
        return report;
    }

    /** Presses Camera; the phone's camera writes a JPEG (padded to at least minBytes) where the app asked. */
    static File takePhoto(BreakdownActivity report, int minBytes) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps its roots per process; each test has its own external storage directory
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        report.findViewById(R.id.bt_camera).performClick();
        // The camera intent is started for a result; its EXTRA_OUTPUT names where the photo must
        // be written.
        Intent capture = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is placed in external storage under the output URI's last path segment.
        File file = new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment());
        // Writes a blank 8 by 6 JPEG.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // Padding with setLength adds zero bytes after the JPEG. With minBytes of 7 * 1024 * 1024,
        // the file becomes exactly 7,340,032 bytes, while 0 leaves it as written.
        if (file.length() < minBytes) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(minBytes);
            }
        }
        // RESULT_OK is delivered with null data; the app then reads the file it asked the camera
        // to write.
        shadowOf(report).receiveResult(capture, Activity.RESULT_OK, null);
        return file;
    }

    /** Gives the phone a GPS fix and presses Report: the confirmation screen. */
    static BreakdownConfirmationActivity submit(BreakdownActivity report, double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        // The fix is set as the GPS provider's last known location, which the report reads when
        // Report is pressed.
        shadowOf((LocationManager) report.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        report.findViewById(R.id.bt_report_breakdown).performClick();
        // With a fix present, Report finishes the screen at once and starts the confirmation
        // screen.
        assertTrue(report.isFinishing());
        return Robolectric.buildActivity(BreakdownConfirmationActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
    }

    static void select(Activity activity, int spinnerId, String item) {
        Spinner spinner = spinner(activity, spinnerId);
        // Every item is compared, so if the text appears more than once the last match is
        // selected. If it is absent, the wait below never succeeds.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // Waits until the spinner reports the item as selected.
        Harness.waitFor(() -> item.equals(spinner.getSelectedItem()));
    }

    static Spinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View find(Activity activity, String text) {
        // The search covers only the activity's own window, so views inside dialogs are not found.
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * A depth-first search that returns the first visible TextView whose text contains the given
     * text, so a part of a line matches. A view that is not visible is skipped together with all
     * its children.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        // The instanceof check in the loop condition stops the loop for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text (or the nearest parent that listens for taps). */
    static void click(Activity activity, String text) {
        View view = find(activity, text);
        // The text must be visible and have an ancestor with a click listener. If it does not, the
        // climb runs off the top of the tree and fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Drags a SwipeButton's handle from its left end past its right end. */
    static void swipe(View button) {
        // All four events share one timestamp.
        long t = SystemClock.uptimeMillis();
        // Each pair is an x position and an action, with y fixed at 1. For a width of 500 the
        // handle goes down at x 1, moves to 400 and then 510, and is released at 510.
        float[][] moves = {{1, MotionEvent.ACTION_DOWN}, {button.getWidth() * 0.8f, MotionEvent.ACTION_MOVE},
                {button.getWidth() + 10, MotionEvent.ACTION_MOVE}, {button.getWidth() + 10, MotionEvent.ACTION_UP}};
        for (float[] m : moves) {
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[1], m[0], 1, 0));
        }
    }
}
