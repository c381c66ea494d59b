/*
 * Sets up process-wide state when the app starts. onCreate stores this object as the static
 * instance, initialises the Volley helper and the session manager with the application context,
 * and then builds its own Volley request queue. Static members hold state that every screen
 * shares: the BusService instance, the journey-started flag and, through ConnectivityReceiver, the
 * single connectivity listener. getInstance returns null until onCreate has run.
 */
package com.dl.vw.vwdriverapp;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dl.vw.vwdriverapp.busservice.BusService;
import com.dl.vw.vwdriverapp.busservice.DTCBusService;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * DriverApplication
 *
 * Entry point class for the application. Bases class for availing context of environment.
 *
 */
public class DriverApplication extends Application {

    private static final String TAG = DriverApplication.class.getSimpleName();
    /**
     * Assigned only in onCreate, so it is null for any code that runs before the Application is
     * created.
     */
    private static DriverApplication mInstance;
    private RequestQueue mQueue;
    /**
     * Static and held only in memory: it starts false in each new process and is lost when the
     * process ends.
     */
    private static boolean mIsJourneyStarted;

    // Getting instance of the service
    public static final BusService service = new DTCBusService();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisers run so the instance is already set for the code that
        // follows.
        mInstance = this;
        // Setting up volley in singleton structure
        VolleyInitializer.init(getApplicationContext());

        //Session Manager
        SessionManager.init(getApplicationContext());

        // Queue owned by this object and handed out by getmQueue.
        mQueue = Volley.newRequestQueue(this);
    }

    public static synchronized DriverApplication getInstance() {
        return mInstance;
    }

    /**
     * Sets the network change listener.
     * @param connectivityReceiverListener listener notified on connectivity changes
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener connectivityReceiverListener) {
        // Writes a static field, so only one listener is registered at a time and each call
        // replaces the previous one.
        ConnectivityReceiver.connectivityReceiverListener = connectivityReceiverListener;
    }

    private static boolean arePlayServicesAvailable(Context context) {
        // Counts as available only when the result is SUCCESS; any other status code is treated as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static void setJourneyStarted(boolean isJourneyStarted) {
        mIsJourneyStarted = isJourneyStarted;
    }

    public static boolean getJourneyStarted () {
        return mIsJourneyStarted;
    }

    public RequestQueue getmQueue() {
        return mQueue;
    }
}
