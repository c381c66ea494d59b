/*
 * Static wrappers around HockeyApp that register crash reporting with a Context and update checks
 * with an Activity. Only UpdateManager has a matching unregister call here.
 */
package com.dl.vw.vwdriverapp.util;

import android.app.Activity;
import android.content.Context;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

/**
 * A class which uses HockeyApp to report crashes
 * and check for app updates at run-time
 */

public class CrashUtils {

    /*
    * Checks for any app crashes and sends the reports
    * */
    public static void checkForCrashes(final Context mContext){
        CrashManager.register(mContext);
    }

    /*
    * Checks for any app updated version
    * */
    public static void checkForUpdates(final Activity mActivity){
        UpdateManager.register(mActivity);
    }


    /*
    * Unregisters the update manager
    * */
    public static void unregisterManagers() {
        UpdateManager.unregister();
    }
}
