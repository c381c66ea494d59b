/*
 * Turns incoming Firebase Cloud Messaging data payloads into system notifications for new duties,
 * attendance marks and breakdown updates, and reports refreshed push tokens to the backend.
 * onMessageReceived reads the message's string map and picks a case from the "user" value and from
 * which keys are present. It packs the result into a ComplaintNotificationModel and hands it to
 * createNotificationForDriver, which builds the tap target, text and channel and then posts the
 * notification. onNewToken forwards the token to the static sendRegistrationToServer, which reads
 * the current role and user id from SessionManager, serialises a TokenUpdate with Jackson and
 * queues a PUT through the shared Volley queue. The only state kept between messages is the date
 * formatter and the resolvedNotificationShown flag.
 */
package com.dl.vw.vwdriverapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.ComplaintNotificationModel;
import com.dl.vw.vwdriverapp.model.TokenUpdate;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.dl.vw.vwdriverapp.view.AttendanceRecordActivity;
import com.dl.vw.vwdriverapp.view.BreakdownDetailActivity;
import com.dl.vw.vwdriverapp.view.BreakdownListActivity;
import com.dl.vw.vwdriverapp.view.DutyActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * Runs as the app's Firebase messaging service: the library calls onMessageReceived for each data
 * message and onNewToken whenever the registration token changes.
 */
public class FirebaseService extends FirebaseMessagingService {


    private static final String TAG = "FCM Service";
    private static final int UNIQUE_REQUEST_CODE = 1111;

    /**
     * Formats attendance dates as a two-digit day, a short month name and a four-digit year, in
     * the device's default locale and time zone; one instance is held by the service and reused
     * for every attendance message.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");


    /**
     * Chooses one of three notification kinds from the data map. For a "driver" user, matched
     * ignoring case, the checks run in order: a comment of "after duty added" means a new duty,
     * then both "attendanceStatus" and "date" present means attendance, and anything else is
     * treated as a breakdown update. Every other user value, including a missing key, yields only
     * attendance notifications, and all other payloads for such users are dropped without a
     * notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Any exception from the steps below, such as a missing or non-numeric id passed to
        // Long.parseLong, is caught and logged, so a malformed message produces no notification
        // and does not end the service.
        try {
                Map<String, String> data = remoteMessage.getData();

                String userType = data.get("user");

                if(userType != null && userType.equalsIgnoreCase("driver")) {
                    // The comment is tested for null first because data.get returns null for an
                    // absent key.
                    if (data.get("comment") != null && data.get("comment").equalsIgnoreCase("after duty added")) {
                        ComplaintNotificationModel model = new ComplaintNotificationModel();
                        // The duty detail id must be a decimal long, so "42" becomes 42; an absent
                        // key makes parseLong throw, and handling ends in the catch below.
                        model.setId(Long.parseLong(data.get("dutyDetailId")));
                        model.setComment(data.get("comment"));
                        model.setNotificationType(AppConstants.NotificationType.DUTY_ADDED);

                        createNotificationForDriver(model);
                    } else if (data.get("attendanceStatus") != null && data.get("date") != null) {

                        ComplaintNotificationModel model = new ComplaintNotificationModel();
                        // The "date" value is parsed as a long and later read by
                        // createNotificationForDriver as milliseconds since the epoch, so the
                        // sender must supply a numeric timestamp rather than formatted text.
                        model.setId(Long.parseLong(data.get("date")));
                        model.setComment(data.get("attendanceStatus"));
                        model.setNotificationType(AppConstants.NotificationType.ATTENDANCE);

                        createNotificationForDriver(model);

                    } else {

                        ComplaintNotificationModel model = new ComplaintNotificationModel();
                        model.setId(Long.parseLong(data.get("breakdownId")));
                        model.setComment(data.get("comment"));
                        // Stays null when notificationType matches none of the five known names,
                        // and createNotificationForDriver then treats it like a resolved status.
                        AppConstants.NotificationType notificationType = null;

                        // Matching ignores case, so "comment_updated" also selects
                        // COMMENT_UPDATED; an absent notificationType key throws here and is
                        // handled by the catch below.
                        if (data.get("notificationType").equalsIgnoreCase("COMMENT_UPDATED"))
                            notificationType = AppConstants.NotificationType.COMMENT_UPDATED;
                        else if (data.get("notificationType").equalsIgnoreCase("STATUS_CHANGE_TO_RESOLVED"))
                            notificationType = AppConstants.NotificationType.STATUS_CHANGE_TO_RESOLVED;
                        else if (data.get("notificationType").equalsIgnoreCase("STATUS_CHANGE_TO_IN_PROGRESS"))
                            notificationType = AppConstants.NotificationType.STATUS_CHANGE_TO_IN_PROGRESS;
                        else if (data.get("notificationType").equalsIgnoreCase("STATUS_CHANGE_TO_UNRESOLVED"))
                            notificationType = AppConstants.NotificationType.STATUS_CHANGE_TO_UNRESOLVED;
                        else if (data.get("notificationType").equalsIgnoreCase("STATUS_CHANGE_TO_TO_BE_APPROVED"))
                            notificationType = AppConstants.NotificationType.STATUS_CHANGE_TO_TO_BE_APPROVED;

                        model.setNotificationType(notificationType);

                        createNotificationForDriver(model);
                    }
                }
                else{

                    // Non-driver users get only the attendance case, built exactly as in the
                    // driver's attendance branch.
                    if (data.get("attendanceStatus") != null && data.get("date") != null) {

                        ComplaintNotificationModel model = new ComplaintNotificationModel();
                        model.setId(Long.parseLong(data.get("date")));
                        model.setComment(data.get("attendanceStatus"));
                        model.setNotificationType(AppConstants.NotificationType.ATTENDANCE);

                        createNotificationForDriver(model);

                    }

                }

        } catch (Exception e) {
            Log.e("Exception : ", e.getMessage());

        }

    }


    /**
     * Set when the resolved-status text is chosen for a breakdown notification; it lives on the
     * service instance rather than per message.
     */
    private boolean resolvedNotificationShown = false;

    /**
     * Picks the content and tap target in the same order as onMessageReceived: the duty comment
     * text first, then the ATTENDANCE type, and everything else as a breakdown. Each branch builds
     * its own intent, PendingIntent, big-text style, builder and channel. It then posts with a
     * random notification id, so successive messages appear side by side instead of replacing one
     * another.
     */
    private void createNotificationForDriver(ComplaintNotificationModel model) {

        // The duty branch is chosen by comment text, not by notification type, so any model
        // carrying this comment in any letter case opens DutyActivity.
        if(model.getComment() != null && !model.getComment().equals("")  && model.getComment().equalsIgnoreCase("after duty added")){

            Intent intent = new Intent(getApplicationContext(), DutyActivity.class);
            intent.putExtra ( "duty_add_check", "DUTY_ADDED");

            String notificationTitle = getString ( R.string.notification_contetnt_title_duty_added );
            String notificationBodyText = getString ( R.string.notification_big_text_duty_added );

            // A random request code gives each duty notification its own PendingIntent, and
            // FLAG_ONE_SHOT lets that PendingIntent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivities ( FirebaseService.this, new Random ().nextInt (), new Intent[]{ intent }, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(notificationBodyText);
            bigText.setBigContentTitle(notificationTitle);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder ( getApplicationContext (), getString ( R.string.notification_channel_id ))
                    .setAutoCancel ( true )
                    .setContentIntent ( pendingIntent )
                    .setSmallIcon ( R.mipmap.app_logo_round )
                    .setContentTitle ( notificationTitle )
                    .setContentText ( notificationBodyText )
                    .setPriority ( Notification.PRIORITY_MAX )
                    .setStyle(bigText);

            notificationBuilder.setAutoCancel ( true );
            notificationBuilder.setContentIntent ( pendingIntent );
            notificationBuilder.setSmallIcon ( R.mipmap.app_logo_round );
            notificationBuilder.setContentTitle ( notificationTitle );
            notificationBuilder.setContentText ( notificationBodyText );
            notificationBuilder.setPriority ( Notification.PRIORITY_MAX );
            notificationBuilder.setStyle(bigText);
            // Every notification carries the fixed number 6, whatever the message contains.
            notificationBuilder.setNumber(6);

            NotificationManager notificationManager;
            notificationManager = (NotificationManager) getSystemService ( Context.NOTIFICATION_SERVICE );

            // Notification channels exist only from API 26; below that, the channel id is ignored
            // and the priority set on the builder governs how the notification is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String notificationChannelId = getString ( R.string.notification_channel_id );

                NotificationChannel notificationChannel =
                        new NotificationChannel ( notificationChannelId,
                                "Notification Channel",
                                NotificationManager.IMPORTANCE_DEFAULT );
                notificationChannel.setShowBadge ( false );
                // Creating a channel whose id already exists does not add a second channel, so
                // repeating this for every message keeps a single channel with badges turned off.
                notificationManager.createNotificationChannel ( notificationChannel );

                notificationBuilder.setChannelId ( notificationChannelId );

            }
            notificationManager.notify ( new Random ().nextInt (), notificationBuilder.build () );


        }

        else if(model.getNotificationType() == AppConstants.NotificationType.ATTENDANCE){

            Intent intent = new Intent(getApplicationContext(), AttendanceRecordActivity.class);

            String notificationTitle = getString ( R.string.notification_contetnt_title_attendance );

            // The id holds the epoch-millisecond timestamp taken from the "date" key; for example,
            // 86400000 is one day after the epoch and is rendered through format in the device's
            // time zone.
            Date date=new Date(model.getId());
            String dateText = format.format(date);

            // The body joins the resource text, the attendance status carried in the comment field
            // and the formatted date, using a space and the literal " on date " as separators.
            String notificationBodyText = getString ( R.string.notification_big_text_attendance_marked ) + " " + model.getComment() +" on date " + dateText;

            // As in the duty branch, a random request code keeps this PendingIntent distinct from
            // those of earlier attendance notifications.
            PendingIntent pendingIntent = PendingIntent.getActivities ( FirebaseService.this, new Random ().nextInt (), new Intent[]{ intent }, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(notificationBodyText);
            bigText.setBigContentTitle(notificationTitle);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder ( getApplicationContext (), getString ( R.string.notification_channel_id ))
                    .setAutoCancel ( true )
                    .setContentIntent ( pendingIntent )
                    .setSmallIcon ( R.mipmap.app_logo_round )
                    .setContentTitle ( notificationTitle )
                    .setContentText ( notificationBodyText )
                    .setPriority ( Notification.PRIORITY_MAX )
                    .setStyle(bigText);

            notificationBuilder.setAutoCancel ( true );
            notificationBuilder.setContentIntent ( pendingIntent );
            notificationBuilder.setSmallIcon ( R.mipmap.app_logo_round );
            notificationBuilder.setContentTitle ( notificationTitle );
            notificationBuilder.setContentText ( notificationBodyText );
            notificationBuilder.setPriority ( Notification.PRIORITY_MAX );
            notificationBuilder.setStyle(bigText);
            notificationBuilder.setNumber(6);

            NotificationManager notificationManager;
            notificationManager = (NotificationManager) getSystemService ( Context.NOTIFICATION_SERVICE );

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String notificationChannelId = getString ( R.string.notification_channel_id );

                NotificationChannel notificationChannel =
                        new NotificationChannel ( notificationChannelId,
                                "Notification Channel",
                                NotificationManager.IMPORTANCE_DEFAULT );
                notificationChannel.setShowBadge ( false );
                notificationManager.createNotificationChannel ( notificationChannel );

                notificationBuilder.setChannelId ( notificationChannelId );

            }
            notificationManager.notify ( new Random ().nextInt (), notificationBuilder.build () );

        }

        else {

            // Opens the breakdown detail screen with the breakdown id as a long extra; NEW_TASK
            // together with CLEAR_TASK clears any existing task, so the detail screen starts as
            // the root.
            Intent intent = new Intent(getApplicationContext(), BreakdownDetailActivity.class);
            intent.putExtra("breakdownId", model.getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            String notificationTitle = null;
            String notificationBodyText = null;


            if (model.getNotificationType() == AppConstants.NotificationType.COMMENT_UPDATED) {
                notificationTitle = getString(R.string.notification_contetnt_title_comment_added);
                notificationBodyText = getString(R.string.notification_big_text_comment_added);

            } else if (model.getNotificationType() == AppConstants.NotificationType.STATUS_CHANGE_TO_IN_PROGRESS) {
                notificationTitle = getString(R.string.notification_contetnt_title_status_in_progress);
                notificationBodyText = getString(R.string.notification_big_text_status_in_progress);

            } else if (model.getNotificationType() == AppConstants.NotificationType.STATUS_CHANGE_TO_UNRESOLVED) {
                notificationTitle = getString(R.string.notification_contetnt_title_status_unresolved);
                notificationBodyText = getString(R.string.notification_big_text_status_unresolved);

            } else if (model.getNotificationType() == AppConstants.NotificationType.STATUS_CHANGE_TO_TO_BE_APPROVED) {
                notificationTitle = getString(R.string.notification_contetnt_title_status_to_be_approved);
                notificationBodyText = getString(R.string.notification_big_text_status_to_be_approved);

            } else {

                // This branch covers STATUS_CHANGE_TO_RESOLVED and also a null type from an
                // unrecognised notificationType, so both show the resolved text with the server
                // comment appended after " - ".
                resolvedNotificationShown = true;
                notificationTitle = getString(R.string.notification_contetnt_title_status_resolved);
                notificationBodyText = getString(R.string.notification_big_text_status_resolved) + " - " + model.getComment();
            }

            Intent mainActivityIntent = new Intent(getApplicationContext(), BreakdownListActivity.class);
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The request code is the breakdown id cast to int, keeping only its low 32 bits, so
            // id 42 gives 42. Unlike the random codes in the other branches, repeated
            // notifications for the same breakdown therefore map to the same request code.
            PendingIntent pendingIntent = PendingIntent.getActivities(FirebaseService.this, (int) model.getId(), new Intent[]{intent}, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(notificationBodyText);
            bigText.setBigContentTitle(notificationTitle);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.notification_channel_id))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.app_logo_round)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationBodyText)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setStyle(bigText);

            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(R.mipmap.app_logo_round);
            notificationBuilder.setContentTitle(notificationTitle);
            notificationBuilder.setContentText(notificationBodyText);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            notificationBuilder.setStyle(bigText);
            notificationBuilder.setNumber(6);

            NotificationManager notificationManager;
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String notificationChannelId = getString(R.string.notification_channel_id);

                NotificationChannel notificationChannel =
                        new NotificationChannel(notificationChannelId,
                                "Notification Channel",
                                NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);

                notificationBuilder.setChannelId(notificationChannelId);

            }
            notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
        }
    }

    /**
     * Called by the messaging library when a token is issued or rotated; it only forwards the
     * token to the static sender.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        sendRegistrationToServer(refreshedToken);

    }

    // Sends the new FCM token for the logged-in driver or conductor to the backend.
    public static void sendRegistrationToServer(String refreshedToken) {

        TokenUpdate tokenUpdate = new TokenUpdate();
        // Only an exact, case-sensitive "CONDUCTOR" role selects the conductor id and the
        // "Conductor" label; any other value, including none, is reported as a driver.
        boolean isConductor = "CONDUCTOR".equals(SessionManager.getStringValue("user_role"));
        tokenUpdate.setUserId(isConductor ? SessionManager.getConductorUserId() : SessionManager.getUserId());
        tokenUpdate.setUpdatedToken(refreshedToken);
        tokenUpdate.setUserLoggedIn(isConductor ? "Conductor" : "Driver");

        ObjectMapper objectMapper = new ObjectMapper();

        // If Jackson fails to serialise, the error is logged and the payload stays null, and the
        // PUT below is still queued with that null body.
        String updatedTokenPayload = null;
        try {
            updatedTokenPayload = objectMapper.writeValueAsString(tokenUpdate);
        } catch (IOException e) {
            Log.e("Exception : ", e.getMessage());
        }

        // Both listeners are empty, so the server's reply and any network error are ignored and
        // the token upload is not retried here.
        VolleyJSONRequest volleyJSONRequest = new VolleyJSONRequest(Request.Method.PUT, AppConstants.UPDATE_TOKEN, updatedTokenPayload, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Depends on VolleyInitializer.volleyQueueInstance having been created before a token
        // arrives, because the request is added to that shared queue.
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(volleyJSONRequest);
    }
}
