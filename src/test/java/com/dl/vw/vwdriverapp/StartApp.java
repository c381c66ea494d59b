/*
 * Starts the app the way the phone's launcher does. It resolves the package's launch Intent, loads
 * the class it names, runs it through setup under AppTestRunner, and prints the text
 * Harness.screen collects from it. It asserts nothing.
 */
package com.dl.vw.vwdriverapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the backend stand-in on 127.0.0.1, then the manifest's launcher activity
 * with DriverApplication, as the phone starts the app; prints what the screen shows.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Harness.freshBackend();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast is unchecked, because the launch Intent only gives the class name.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Harness.waitFor(() -> true);
        System.out.println("=== screen ===\n" + Harness.screen(activity) + "==============");
    }
}
