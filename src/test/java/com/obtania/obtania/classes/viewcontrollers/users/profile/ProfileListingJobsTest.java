/*
 * Checks the For Sale, Expired and Sold lists on Home's profile tab, each answered from its own
 * listings path with one listing built by listing. Switching tabs by their labels must show each
 * list's title. Tapping a listing opens ItemDetailsActivity for its post.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The user's own listings on the Home profile tab: for sale, expired and sold, each from its own list. */
public class ProfileListingJobsTest extends SignedInJobTest {
    /**
     * One post with one listing for user 1001. The listing id is postId + 800 (77 gives 877), so
     * it never equals the post id. Status st is 1, 3 or 2, as the callers pass it for active,
     * expired and sold.
     */
    private static String listing(int postId, String title, int status) {
        return "{\"results\": [{\"id\": " + postId + ", \"id-u\": 1001, \"ts\": 1600000000000, \"li\": {\"id\": " + (postId + 800)
                + ", \"id-q\": 42, \"id-pr\": 501, \"e\": 1, \"pn\": 7, \"pt\": 100, \"st\": " + status
                + ", \"t\": \"" + title + "\", \"c\": 0, \"price\": 12.5}}]}";
    }

    @Test
    public void profileTabsShowActiveExpiredAndSoldListings() throws Exception {
        backend.put("GET", "/users/1001/listings/active", listing(77, "Comet Rider", 1));
        backend.put("GET", "/users/1001/listings/expired", listing(78, "Moon Walker", 3));
        backend.put("GET", "/users/1001/listings/sold", listing(79, "Star Dust", 2));
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.tab_bar_5).performClick();
        idle();
        see(home, "Comet Rider");
        tapText(home, text(R.string.Expired));
        see(home, "Moon Walker");
        tapText(home, text(R.string.Sold));
        see(home, "Star Dust");

        tapText(home, text(R.string.For_Sale));
        // Back on For Sale the first list must show again after the other two tabs replaced it.
        see(home, "Comet Rider");
        tapText(home, "Comet Rider");
        Intent details = nextStarted();
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extra carries the post id 77, not the listing id 877.
        assertEquals(77, details.getIntExtra("basic_post_id", -1));
    }
}
