/*
 * Opens Home through a free bundles deep link for channel 5 and takes up the FreeBundlesActivity
 * it starts. It checks that, of the two free bundles answered, only the one with st "1" is listed,
 * by its title and text, while the other's title appears nowhere in the window.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.freebundles;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;

import java.util.ArrayList;

/** Free bundles of a channel: the screen loads the channel (unless stored) and its free bundles (channels/{id}/bundles/free). */
public class FreeBundlesJobsTest extends HomeJobTest {
    /**
     * A free bundles link (a push's) opens the app, which goes on from Home to the channel's free bundles: the available
     * ones (not one the user has claimed).
     */
    @Test
    public void aFreeBundlesLinkShowsTheChannelsFreeBundles() throws Exception {
        backend.put("GET", "/users/1001/channels/5", "{\"results\":{\"id\":5,\"t\":\"Space Pals\",\"sht\":\"Pals\",\"ar\":0}}");
        // The two bundles share set 9 and k-prod and differ in st: 900 has "1" and 901 has "3",
        // which is the difference the assertion below rests on.
        backend.put("GET", "/channels/5/bundles/free", "{\"results\":[{\"id\":900,\"id-s\":9,\"t\":\"Starter Pack\",\"txt\":\"Three pals\",\"k-prod\":2,\"st\":\"1\"},"
                + "{\"id\":901,\"id-s\":9,\"t\":\"Gone Pack\",\"txt\":\"Claimed\",\"k-prod\":2,\"st\":\"3\"}]}");
        openHome(Uri.parse("NOTIFICATION_DEEP_LINK_SCHEME:/FreeBundle/5"));

        Activity free = SignedIn.launchStarted(FreeBundlesActivity.class);
        waitForText(free, "Starter Pack");
        waitForText(free, "Three pals");
        // Searching the whole window's view tree by text; an empty result shows the claimed bundle
        // was never bound to any view.
        ArrayList<View> claimed = new ArrayList<>();
        free.getWindow().getDecorView().findViewsWithText(claimed, "Gone Pack", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(claimed.isEmpty());
    }
}
