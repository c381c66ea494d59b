/*
 * Reports whether the device has a connected active network, both on demand through isConnected
 * and, as broadcasts arrive, to one static listener. isConnected looks up the ConnectivityManager
 * through the application context on each call, so any screen can use it without passing a
 * context. Only one listener is held at a time: assigning a new one replaces the old.
 */
package com.dl.vw.vwdriverapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dl.vw.vwdriverapp.DriverApplication;

/**
 * Tells the screen registered through DriverApplication.setConnectivityListener when the network
 * state changes, and answers isConnected for the screens that check before a request.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Public and static; null means no screen is listening, and onReceive then does nothing.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            // The broadcast's own extras are ignored; the state is read fresh from the system on
            // every broadcast.
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) DriverApplication.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Both cases count as offline: no active network at all, and an active network that is not
        // yet connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
