/*
 * Checks the launcher's root check and the login flow. It looks at the refusal dialog, at what
 * Harness.login and Harness.submitLogin leave in SessionManager, at the text of each refusal, and
 * at the redirect a second LoginActivity makes once the session is saved.
 */
package com.dl.vw.vwdriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.view.HomePageActivity;
import com.dl.vw.vwdriverapp.view.LoginActivity;
import com.dl.vw.vwdriverapp.view.RooteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's root check, and logging in. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Harness.freshBackend();
    }

    @Test
    public void launcherShowsRootAlertWhereSuExists() {
        // The launcher shows its refusal dialog and starts nothing, so the login form is never
        // reached.
        RooteActivity root = Robolectric.buildActivity(RooteActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Harness.screen(root).contains("This Device is rooted ! You cannot use this app."));
        assertNull(shadowOf(root).getNextStartedActivity());
    }

    @Test
    public void driverLogsInSavesSessionAndGoesHome() {
        // Harness.login returns the Intent that a successful login started; it has to point at
        // home.
        Intent next = Harness.login("D1001", "ramesh@123", false);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SessionManager.getBooleanValue(AppConstants.SESSION_LOGGED_IN));
        assertEquals("DRIVER", SessionManager.getStringValue("user_role"));
        assertEquals("D1001", SessionManager.getStringValue("token_number"));
        assertEquals("Ramesh Kumar", SessionManager.getStringValue("username"));
        // The user id saved with the session is that of the account that logged in.
        assertEquals(1L, SessionManager.getUserId());
    }

    @Test
    public void conductorLogsInSavesSessionAndGoesHome() {
        Intent next = Harness.login("C2001", "anil@123", true);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CONDUCTOR", SessionManager.getStringValue("user_role"));
        assertEquals("C2001", SessionManager.getStringValue("token_number"));
        assertEquals("Anil Sharma", SessionManager.getStringValue("username"));
    }

    @Test
    public void refusalsShowTheirMessages() {
        // A blank password counts as an empty field.
        assertEquals(AppConstants.ERROR_EMPTY_FIELD, error(Harness.submitLogin("D1001", " ", false)));
        assertEquals(AppConstants.TOKEN_NOT_EXIST, error(Harness.submitLogin("D9999", "x", false)));
        assertEquals("Invalid password", error(Harness.submitLogin("D1001", "wrong", false)));
        // a driver's token is not a conductor's
        assertEquals(AppConstants.TOKEN_NOT_EXIST, error(Harness.submitLogin("D1001", "ramesh@123", true)));
        // None of the refused attempts sets the logged-in flag.
        assertFalse(SessionManager.getBooleanValue(AppConstants.SESSION_LOGGED_IN));
    }

    @Test
    public void loggedInUserSkipsTheForm() {
        Harness.login("D1001", "ramesh@123", false);
        // With a session already saved, a new LoginActivity skips the form: it starts home and
        // finishes itself.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    private static String error(LoginActivity login) {
        // Refusals are shown in the form's error text view, not in a toast.
        return ((TextView) login.findViewById(R.id.tv_error)).getText().toString();
    }
}
