/*
 * Logs in as a driver, creates FirebaseService, and feeds it RemoteMessages as onMessageReceived
 * would get them from the push server. push finds the notification each message posted by
 * comparing NotificationManager's list from before and after the call. opens takes the last Intent
 * saved in the notification's PendingIntent as the screen a tap shows. The tests check the
 * notification text, the target activity and its extras. They also check that several
 * notifications each keep their own target, and that onNewToken sends the token for whoever is
 * logged in at that moment.
 */
package com.dl.vw.vwdriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.service.FirebaseService;
import com.dl.vw.vwdriverapp.view.AttendanceRecordActivity;
import com.dl.vw.vwdriverapp.view.BreakdownDetailActivity;
import com.dl.vw.vwdriverapp.view.DutyActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

/** Each push posts a notification whose tap opens its screen; a new token reaches the server. */
@RunWith(AppTestRunner.class)
public class PushTest {

    /**
     * The service is created once per test, after login, so it runs with the driver's session.
     */
    private FirebaseService mService;

    @Before
    public void setUp() {
        Harness.freshBackend();
        Harness.login("D1001", "ramesh@123", false);
        mService = Robolectric.buildService(FirebaseService.class).create().get();
    }

    /** Delivers a push as the push server would, and returns the notification it posted. */
    private Notification push(String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@fcm.googleapis.com");
        // keyValues alternates key and value. An odd count would read past the end and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications from earlier pushes in the same test are removed from the list, so exactly
        // one new one must remain, and it must be on the driver_app_channel channel.
        List<Notification> before = shadowOf(manager).getAllNotifications();
        mService.onMessageReceived(message.build());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        posted.removeAll(before);
        assertEquals(1, posted.size());
        assertEquals("driver_app_channel", posted.get(0).getChannelId());
        return posted.get(0);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static Intent opens(Notification notification) {
        // The last saved Intent is taken as the screen a tap opens.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void breakdownPushesOpenTheirBreakdown() {
        // Each pair is a notificationType and the text it must produce. The resolved text appends
        // the pushed comment.
        String[][] kinds = {
                {"COMMENT_UPDATED", "A comment has been added to your breakdown."},
                {"STATUS_CHANGE_TO_IN_PROGRESS", "Your breakdown has been acknowledged and is in progress."},
                {"STATUS_CHANGE_TO_UNRESOLVED", "Your breakdown is unresolved and the bus is sent to shed."},
                {"STATUS_CHANGE_TO_TO_BE_APPROVED", "The resolution of your breakdown is waiting for approval."},
                {"STATUS_CHANGE_TO_RESOLVED", "Your breakdown has been resolved - Fixed at site"}};
        Notification[] posted = new Notification[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            // Each breakdown gets its own id, from 9001 to 9005, so a mix-up between the
            // notifications' targets would show in the extras.
            posted[i] = push("user", "driver", "breakdownId", String.valueOf(9001 + i),
                    "comment", "Fixed at site", "notificationType", kinds[i][0]);
            assertEquals(kinds[i][1], text(posted[i]));
        }
        // with all of them shown, each notification still opens its own breakdown
        for (int i = 0; i < kinds.length; i++) {
            // All five notifications are still posted here. Each one keeps its own breakdownId, so
            // the later ones did not overwrite the extras of the earlier ones.
            Intent intent = opens(posted[i]);
            assertEquals(BreakdownDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(9001 + i, intent.getLongExtra("breakdownId", 0));
        }
    }

    @Test
    public void dutyAddedPushOpensDuties() throws Exception {
        // There is no notificationType here. The message carries a dutyDetailId, and it gets the
        // new-duty text and opens DutyActivity.
        Notification posted = push("user", "driver", "comment", "after duty added", "dutyDetailId", "101");
        assertEquals("A new duty has been added for you.", text(posted));
        assertEquals(DutyActivity.class.getName(), opens(posted).getComponent().getClassName());
        // a second one still opens the duties after the first has been tapped
        Notification second = push("user", "driver", "comment", "after duty added", "dutyDetailId", "102");
        // Sending the first notification's PendingIntent must not cancel the second one's.
        posted.contentIntent.send();
        assertFalse(shadowOf(second.contentIntent).isCanceled());
    }

    @Test
    public void attendancePushOpensAttendanceWithItsText() {
        long date = System.currentTimeMillis();
        // The date is sent as epoch milliseconds and shown in the "dd MMM yyyy" format in the
        // default locale.
        Notification posted = push("user", "conductor", "attendanceStatus", "Present", "date", String.valueOf(date));
        assertEquals("Your attendance is marked as Present on date "
                + new SimpleDateFormat("dd MMM yyyy").format(new Date(date)), text(posted));
        assertEquals(AttendanceRecordActivity.class.getName(), opens(posted).getComponent().getClassName());
    }

    @Test
    public void newTokenReachesTheServerForTheUser() {
        // The token is sent for the user logged in at the time. After clearing the session and
        // logging in as the conductor, the next token lands under C2001 instead of D1001.
        mService.onNewToken("token-driver");
        Harness.waitFor(() -> BackendServer.pushTokens("D1001").contains("token-driver"));
        SessionManager.clearUserDetails();
        Harness.login("C2001", "anil@123", true);
        mService.onNewToken("token-conductor");
        Harness.waitFor(() -> BackendServer.pushTokens("C2001").contains("token-conductor"));
    }
}
