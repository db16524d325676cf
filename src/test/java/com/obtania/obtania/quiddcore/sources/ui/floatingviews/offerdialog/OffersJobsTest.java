/*
 * Checks offer handling on Home using backend answers. A pending offer of kind 2 shows in the
 * offer dialog, and one of kind 9 shows nothing and leaves Home open. One reached from a Shop
 * banner shows, and its button starts BundleDetailsActivity. The banner test chains answers, each
 * naming the next path: the explore screen's row, its banners, then offers/42.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * Offers: the one pending at Home's start, and one opened by its link (a Shop banner links to offers/{id}): the offer
 * dialog, whose button leads to the offered bundle.
 */
public class OffersJobsTest extends HomeJobTest {
    /** Home fetches the pending offer at its start (GET offers); one that comes back shows in the offer dialog. */
    @Test
    public void homeShowsThePendingOffer() throws Exception {
        backend.put("GET", "/offers", "{\"results\": {\"id\": 43, \"t\": \"Welcome back deal\", \"k\": \"2\", \"txt-btn\": \"See the pack\", \"dis\": true,"
                + " \"extras\": {\"id\": 901, \"id-s\": 70, \"t\": \"Sun Pack\", \"st\": \"1\", \"c\": 100, \"id-prod\": -1}}}");
        waitForText(openHome(), "Welcome back deal");
    }

    /** An offer of a kind this app doesn't know (a newer server's) is passed over: no dialog, and Home stays. */
    @Test
    public void homePassesOverAnOfferOfAnUnknownKind() throws Exception {
        backend.put("GET", "/offers", "{\"results\": {\"id\": 44, \"t\": \"Spin the wheel\", \"k\": \"9\", \"txt-btn\": \"Spin\", \"dis\": true}}");
        HomeActivity home = openHome();
        waitFor(() -> SignedIn.called("GET", "/offers"));
        // The offers call is awaited first; SignedIn.frames(1000) then gives a dialog time to
        // appear before the check that none did.
        SignedIn.frames(1000);
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(views, "Spin the wheel", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, views.size());
        assertFalse(home.isFinishing());
    }

    @Test
    public void bannerLinkOpensTheOfferAndItsBundle() throws Exception {
        backend.put("GET", "/explore_screen", "{\"results\": {\"id\": 1, \"nm\": \"main\", \"dfn\": \"\", \"rt\": [{\"id\": 13, \"k-cont\": \"7\","
                + " \"nm\": \"banners\", \"t\": \"Deals\", \"txt\": \"\", \"url\": \"banners/shop\"}]}}");
        backend.put("GET", "/banners/shop", "{\"results\": [{\"id\": 1, \"t\": \"Sun deal\", \"img\": \"sun.png\", \"url\": \"offers/42\", \"st\": 1}]}");
        // KEY_BUNDLE_ID is later checked against the extras id 901, not against the offer's 42 or
        // id-s 70.
        backend.put("GET", "/offers/42", "{\"results\": {\"id\": 42, \"t\": \"Sun deal today\", \"k\": \"2\", \"txt-btn\": \"See the pack\", \"dis\": true,"
                + " \"extras\": {\"id\": 901, \"id-s\": 70, \"t\": \"Sun Pack\", \"st\": \"1\", \"c\": 100, \"id-prod\": -1}}}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_2).performClick();
        tap(waitForText(home, "Sun deal"));

        waitForText(home, "Sun deal today");
        View button = waitForText(home, "See the pack");
        // The button comes on once the dialog's entry animation has played.
        waitFor(() -> {
            SignedIn.frames(100);
            return button.isEnabled();
        });
        tap(button);
        // Read right after the tap with no wait; the test relies on tap running idle after the
        // click so that the start is recorded.
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BundleDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // With -1 as the default, a missing extra fails the comparison rather than throwing.
        assertEquals(901L, opened.getLongExtra("KEY_BUNDLE_ID", -1));
    }

    /**
     * Climbs from the given view to its nearest clickable ancestor, or to the topmost view if none
     * is clickable, clicks it, and runs idle so the caller sees the click's effects.
     */
    private static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }
}
