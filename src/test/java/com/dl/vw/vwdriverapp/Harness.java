/*
 * Holds the steps the tests share: resetting the BackendServer and the app's Volley queue, logging
 * in through the real login screen, running the paused main looper until a condition holds, and
 * turning a screen into plain text for asserts. freshBackend must run before a test builds any
 * screen, since it clears the VolleySingleton instance and calls VolleyInitializer.init. login
 * builds on submitLogin and waitFor, and screen builds on texts, which walks the view tree depth
 * first.
 */
package com.dl.vw.vwdriverapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dl.vw.vwdriverapp.view.LoginActivity;

import com.android.volley.RequestQueue;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleySingleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared steps of the tests and the start command: the backend stand-in, waiting, reading the screen. */
public final class Harness {

    private Harness() {
    }

    /**
     * Starts the backend stand-in (once per JVM) with fresh seed data, and gives the app a Volley queue of
     * its own, as a new process has: a previous test's answer left undelivered on the reset main looper
     * would hold back every later request to the same URL in a shared queue.
     */
    public static void freshBackend() {
        // start comes before reset, so the reset acts on the running server.
        BackendServer.start();
        BackendServer.reset();
        // The private static mInstance is read by reflection; it is null when no queue exists yet,
        // as in the first test.
        VolleySingleton old = ReflectionHelpers.getStaticField(VolleySingleton.class, "mInstance");
        if (old != null) {
            // The old queue is stopped so it dispatches nothing more, and the field is cleared
            // before VolleyInitializer.init runs for the application.
            ReflectionHelpers.<RequestQueue>getField(old, "mRequestQueue").stop();
            ReflectionHelpers.setStaticField(VolleySingleton.class, "mInstance", null);
        }
        VolleyInitializer.init(RuntimeEnvironment.getApplication());
    }

    /** Idles the paused main looper until the condition holds (Volley answers arrive there). */
    public static void waitFor(BooleanSupplier condition) {
        // 15_000_000_000 nanoseconds is 15 seconds; nanoTime is used because it only ever moves
        // forward.
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out");
            }
            // Idling runs every task posted to the main looper so far, delivering any answers; the
            // 10 ms sleep lets network threads progress between idles.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // One last idle runs work queued together with the answer that made the condition true,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen, filled in and submitted; waits for the answer. */
    public static LoginActivity submitLogin(String token, String password, boolean conductor) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_token_number)).setText(token);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((RadioButton) login.findViewById(conductor ? R.id.rb_conductor : R.id.rb_driver)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        // peek leaves the started intent in place, so login can still take it; the wait ends on
        // either a start or a shown error.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || login.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        return login;
    }

    /** Logs in through LoginActivity and returns the intent it starts (home). */
    public static Intent login(String token, String password, boolean conductor) {
        // No started activity means the login screen showed an error instead.
        Intent next = shadowOf(submitLogin(token, password, conductor)).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("login refused");
        }
        return next;
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped with its whole subtree, matching what isShown
        // treats as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the output has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** What the screen shows: the activity's texts, then those of a dialog shown over it. */
    public static String screen(Activity activity) {
        // A header such as "[DutyActivity]" names the activity before its texts.
        String text = "[" + activity.getClass().getSimpleName() + "]\n" + texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only one still showing is added.
        if (dialog != null && dialog.isShowing()) {
            text += "[dialog]\n" + texts(dialog.getWindow().getDecorView());
        }
        return text;
    }
}
