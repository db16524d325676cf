package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.feed.HomeFeedActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class ListingFeedJobsTest extends HomeJobTest {
    /** A Shop banner that links to a set's listings opens the set listing feed, which lists the listings of that set. */
    @Test
    public void bannerOpensSetListings() throws Exception {
        backend.put("GET", "/explore_screen", "{\"results\": {\"id\": 1, \"nm\": \"main\", \"dfn\": \"\", \"rt\": [{\"id\": 13, \"k-cont\": \"7\","
                + " \"nm\": \"banners\", \"t\": \"Banners\", \"txt\": \"\", \"url\": \"banners\"}]}}");
        backend.put("GET", "/banners", "{\"results\": [{\"id\": 5, \"t\": \"Griffin week\", \"img\": \"griffin.png\", \"url\": \"sls/9\"}]}");
        backend.put("GET", "/posts/listings", "{\"results\": [{\"id\": 601, \"id-u\": 7, \"k\": 5, \"ts\": 1600000000000, \"u\": {\"id\": 7, \"username\": \"seller\"},"
                + " \"li\": {\"id\": 81, \"id-q\": 3, \"t\": \"Golden Griffin\", \"price\": 4.5, \"e\": 1, \"st\": 1}}], \"count\": 1}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_2).performClick();
        SignedInJobTest.see(home, "Griffin week");
        SignedInJobTest.tapText(home, "Griffin week");

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(HomeFeedActivity.class.getName())) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(HomeFeedActivity.FEED_TYPE_SET_LISTINGS, next.getIntExtra(HomeFeedActivity.FEED_TYPE_KEY, -1));
        Activity feed = launch(next);
        SignedInJobTest.see(feed, "Golden Griffin");
        assertTrue(backend.calls().stream().anyMatch(call -> call.path().startsWith("/posts/listings?") && call.path().contains("id-s=9")));
    }
}
