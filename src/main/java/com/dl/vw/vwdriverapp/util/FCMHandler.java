/*
 * Enables automatic FCM setup, then asks for the current token asynchronously. The listener runs
 * later, on completion, and only a successful task reaches
 * FirebaseService.sendRegistrationToServer.
 */
package com.dl.vw.vwdriverapp.util;

import android.util.Log;

import com.dl.vw.vwdriverapp.service.FirebaseService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Turns Firebase Cloud Messaging on and sends the current token to the server, the same way
 * FirebaseService.onNewToken sends a new one.
 */
public class FCMHandler {

    private static final String TAG = "FCMHandler";

    public void enableFCM() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed fetch is only logged: nothing is retried here, and nothing is sent to
                // the server.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching the FCM token failed", task.getException());
                    return;
                }
                // getResult is read only after the success check, because on a failed task it
                // throws instead of returning.
                FirebaseService.sendRegistrationToServer(task.getResult());
            }
        });
    }
}
