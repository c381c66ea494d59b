/*
 * Reaches InfoActivity the way a user does: log in, open home, pick the drawer item. It then
 * checks that each row either starts CitizenCharterActivity with a bundled HTML asset, starts a
 * browser, or only shows a toast. open builds the list screen, click finds a row by its leading
 * text, and page follows a click into the activity it started. All three take started Intents from
 * Robolectric's queue, one per read, so every click must be followed by exactly one read.
 */
package com.dl.vw.vwdriverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.view.CitizenCharterActivity;
import com.dl.vw.vwdriverapp.view.HomePageActivity;
import com.dl.vw.vwdriverapp.view.InfoActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

/** The other-information list from the drawer, its local pages, contact numbers and links. */
@RunWith(AppTestRunner.class)
public class InfoTest {

    @Before
    public void setUp() {
        Harness.freshBackend();
    }

    @Test
    public void titlesOpenTheirLocalPagesAndContactUsListsTheNumbers() throws Exception {
        InfoActivity info = open();
        // The list has 13 rows in all, which is more than the pages checked here.
        assertEquals(13, ((RecyclerView) info.findViewById(R.id.rv_custom)).getAdapter().getItemCount());
        // Each pair is a row title and the asset file its page loads.
        String[][] pages = {{"FAQs for commuters", "probable_FAQ.html"}, {"A Guide to DTC Crew",
                "general_Instructions_for_conductor.html"}, {"Instructions for commuters", "Instructions_for_commuters.html"},
                {"Citizen charter", "citizen-charter.html"}, {"Fare Chart", "fare_chart_ac_nonAc.html"},
                {"List of DTC pass sections", "list-of-pass-sec.html"}, {"List of DTC bus depots", "list-of-depots.html"},
                {"List of DTC major terminals", "list-of-terminals.html"}};
        for (String[] page : pages) {
            CitizenCharterActivity screen = page(info, page[0]);
            WebView web = screen.findViewById(R.id.wv_citizen_charter);
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(page[0], ((Toolbar) screen.findViewById(R.id.toolbar_sub_faqs)).getTitle().toString());
            assertEquals("file:///android_asset/" + page[1], shadowOf(web).getLastLoadedUrl());
            try (InputStream in = screen.getAssets().open(page[1])) {
                // The \A delimiter makes Scanner return the whole stream as one token. The asset's
                // title must begin with the row's title.
                assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("<title>" + page[0]));
            }
        }
        // the second crew guide row opens the drivers' guide
        RecyclerView list = info.findViewById(R.id.rv_custom);
        // Only laid-out rows have view holders, so the list is scrolled to row 2 first.
        list.scrollToPosition(2);
        Harness.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The activity is built from the Intent that the click queued.
        CitizenCharterActivity drivers = Robolectric.buildActivity(CitizenCharterActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/general_Instructions_for_drivers.html",
                shadowOf((WebView) drivers.findViewById(R.id.wv_citizen_charter)).getLastLoadedUrl());
        CitizenCharterActivity contact = page(info, "Contact Us");
        // Contact Us reuses the same page activity but shows its numbers in a one-row list instead
        // of the WebView.
        Harness.waitFor(() -> ((RecyclerView) contact.findViewById(R.id.rv_custom)).getChildCount() == 1);
        String screen = Harness.screen(contact);
        assertTrue(screen, screen.contains("D.T.C. Central complaint Cell Numbers :")
                && screen.contains("1800118181 (Toll Free)") && screen.contains("011-23370219"));
    }

    @Test
    public void websiteOpensTheBrowserAndComingSoonItemsToast() {
        InfoActivity info = open();
        click(info, "DTC website");
        Intent browser = shadowOf(info).getNextStartedActivity();
        // The website row starts a generic ACTION_VIEW Intent, so the system browser handles the
        // address.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://dtc.nic.in", browser.getDataString());
        for (String title : new String[] {"Want to plan a trip", "Want to know ETA of bus"}) {
            // Clears earlier toasts so the text compared is this row's. The assertNull below shows
            // that such rows start nothing.
            ShadowToast.reset();
            click(info, title);
            assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(info).getNextStartedActivity());
        }
    }

    /** Logs in, opens home and picks "other information" in its drawer. */
    private static InfoActivity open() {
        // No wait for the duty list: only the drawer is needed here.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                Harness.login("D1001", "ramesh@123", false)).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_other_information));
        // The drawer's choice queued the InfoActivity Intent, and building from that same Intent
        // passes along any extras it carries.
        return Robolectric.buildActivity(InfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps the first row with this title, then builds the page it starts. */
    private static CitizenCharterActivity page(InfoActivity info, String title) {
        click(info, title);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(CitizenCharterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CitizenCharterActivity.class, next).setup().get();
    }

    private static void click(InfoActivity info, String title) {
        // Scrolls row by row, because a row has a view holder only once it is laid out. A row
        // matches when its texts begin with the title followed by a newline, so "Fare Chart" would
        // not match a row titled "Fare Chart AC". When nothing matches it throws an AssertionError
        // naming the title.
        RecyclerView list = info.findViewById(R.id.rv_custom);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Harness.waitFor(() -> true);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (Harness.texts(row.itemView).startsWith(title + "\n")) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
