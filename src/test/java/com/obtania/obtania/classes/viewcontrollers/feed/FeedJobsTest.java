/*
 * Runs Home's feeds against stubbed post, listing and wish answers, checking what the user sees
 * and what reaches the backend. The storyboard tests cover showing, liking and unliking, and
 * reporting, which must set the hide flag on the stored BasicPost. They also cover the failed-feed
 * empty state and hashtag links. The For sale tab (tab_bar_3) covers listings and the Wishlist
 * page's showing, deleting and paging, and a push intent covers opening one post through the
 * splash. hasCall, shared by the tests, matches recorded calls by method and by path with any
 * query string dropped.
 */
package com.obtania.obtania.classes.viewcontrollers.feed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.models.realm.BasicPost;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

public class FeedJobsTest extends HomeJobTest {
    /** Home opens on the public storyboards, which shows the posts the backend gives. */
    @Test
    public void storyboardsShowPublicPosts() throws Exception {
        backend.put("GET", "/posts/storyboards/public", "{\"results\": [{\"id\": 501, \"id-u\": 7, \"k\": 4, \"txt\": \"Sunny shelf today\", \"ts\": 1600000000000,"
                + " \"u\": {\"id\": 7, \"username\": \"shelfer\"}}], \"count\": 1}");
        backend.put("POST", "/posts/501/like", "{\"results\": {\"id\": 501, \"k\": 4, \"uli\": true, \"cli\": 1}}");
        backend.put("DELETE", "/posts/501/like", "{\"results\": {\"id\": 501, \"k\": 4, \"uli\": false, \"cli\": 0}}");
        HomeActivity home = openHome();
        waitForText(home, "Sunny shelf today");

        // Like, then unlike, the storyboard.
        home.findViewById(R.id.like_button).performClick();
        // hasCall ignores the query, so the like POST matches however its path is parameterised.
        // idle lets the answer be handled before the second tap, which must then send DELETE.
        waitFor(() -> hasCall("POST", "/posts/501/like"));
        idle();
        home.findViewById(R.id.like_button).performClick();
        waitFor(() -> hasCall("DELETE", "/posts/501/like"));
    }

    /** A storyboard's overflow offers Report post, which hides the post on the phone and reports it to the backend. */
    @Test
    public void storyboardReports() throws Exception {
        backend.put("GET", "/posts/storyboards/public", "{\"results\": [{\"id\": 504, \"id-u\": 7, \"k\": 2, \"txt\": \"Rude shelf\", \"ts\": 1600000000000,"
                + " \"u\": {\"id\": 7, \"username\": \"shelfer\"}}], \"count\": 1}");
        backend.put("POST", "/posts/504/report", "{\"results\": {}}");
        HomeActivity home = openHome();
        waitForText(home, "Rude shelf");
        home.findViewById(R.id.overflow_button).performClick();
        idle();
        View report = SignedInJobTest.findText(home.getString(R.string.Report_Post));
        while (!report.isClickable()) report = (View) report.getParent();
        report.performClick();
        waitFor(() -> hasCall("POST", "/posts/504/report"));
        // The post is hidden once the report's answer is handled, a moment after the call.
        waitFor(() -> {
            // Reads the stored post by identifier 504 from the default Realm. A missing post keeps
            // the wait going rather than failing it.
            BasicPost post = RealmManager.getDefaultRealm().where(BasicPost.class).equalTo("identifier", 504).findFirst();
            return post != null && post.getHide();
        });
    }

    /** A storyboards feed the backend fails to give ends in the feed's empty state, not in an endless load. */
    @Test
    public void storyboardsErrorShowsEmptyState() throws Exception {
        backend.put("GET", "/posts/storyboards/public", 500, "{\"error\": {\"code\": 500, \"message\": \"down\"}}");
        HomeActivity home = openHome();
        // After the 500 the feed must show its empty-state text, so the load is known to have
        // ended.
        waitForText(home, home.getString(R.string.You_dont_follow_anyone_yetExclamationPoint));
    }

    /** The For sale tab asks the backend for listings and shows them, leaving out hidden ones. */
    @Test
    public void marketplaceShowsListings() throws Exception {
        // Post 602 carries "h": true with the title Hidden Hydra, and post 601 does not, so only
        // Golden Griffin may be shown.
        backend.put("GET", "/posts/listings", "{\"results\": [{\"id\": 601, \"id-u\": 7, \"k\": 5, \"ts\": 1600000000000, \"u\": {\"id\": 7, \"username\": \"seller\"},"
                + " \"li\": {\"id\": 81, \"id-q\": 3, \"t\": \"Golden Griffin\", \"price\": 4.5, \"e\": 1, \"st\": 1}},"
                + " {\"id\": 602, \"id-u\": 7, \"k\": 5, \"h\": true, \"ts\": 1600000000000, \"u\": {\"id\": 7, \"username\": \"seller\"},"
                + " \"li\": {\"id\": 83, \"id-q\": 4, \"t\": \"Hidden Hydra\", \"price\": 2.5, \"e\": 1, \"st\": 1}}], \"count\": 2}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_3).performClick();
        waitFor(() -> hasCall("GET", "/posts/listings"));
        waitForText(home, "Golden Griffin");
        // A post the backend marks hidden is left out.
        ArrayList<View> hidden = new ArrayList<>();
        // findViewsWithText collects every view under the decor view whose text holds the string.
        // An empty list means the hidden listing was never drawn.
        home.getWindow().getDecorView().findViewsWithText(hidden, "Hidden Hydra", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(hidden.isEmpty());
    }



    /** The For sale tab's Wishlist page shows the user's wishes from the backend. */
    @Test
    public void wishlistShowsWishes() throws Exception {
        backend.put("GET", "/wishes", "{\"results\": [{\"id\": 71, \"id-u\": 1001, \"id-q\": 3, \"k\": \"1\", \"q\": {\"id\": 3, \"t\": \"Silver Sphinx\"}}], \"count\": 1}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_3).performClick();
        idle();
        ((View) waitForText(home, "Wishlist").getParent()).performClick();
        waitFor(() -> hasCall("GET", "/wishes"));
        waitForText(home, "Silver Sphinx");
    }

    /** A wish tapped on the Wishlist page offers Delete wish, which deletes it on the backend and takes it off the list. */
    @Test
    public void wishDeletes() throws Exception {
        // The first-page query returns both wishes. The general /wishes stub answers any other
        // wishes request with an empty results list.
        backend.put("GET", "/wishes?start=0&limit=20", "{\"results\": [{\"id\": 71, \"id-u\": 1001, \"id-q\": 3, \"k\": \"1\", \"q\": {\"id\": 3, \"t\": \"Silver Sphinx\"}},"
                + " {\"id\": 72, \"id-u\": 1001, \"id-q\": 4, \"k\": \"1\", \"q\": {\"id\": 4, \"t\": \"Bronze Basilisk\"}}], \"count\": 2}");
        backend.put("GET", "/wishes", "{\"results\": [], \"count\": 2}");
        backend.put("DELETE", "/wishes/71", "{\"results\": {\"id\": 71, \"id-u\": 1001, \"id-q\": 3, \"k\": \"1\"}}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_3).performClick();
        idle();
        ((View) waitForText(home, "Wishlist").getParent()).performClick();
        View wish = waitForText(home, "Silver Sphinx");
        while (!wish.isClickable()) wish = (View) wish.getParent();
        wish.performClick();
        idle();
        View delete = SignedInJobTest.findText(home.getString(R.string.delete_wish));
        while (!delete.isClickable()) delete = (View) delete.getParent();
        delete.performClick();
        // After the DELETE for wish 71, the wish_deleted text must show and Silver Sphinx must
        // leave the view tree, while Bronze Basilisk stays.
        waitFor(() -> hasCall("DELETE", "/wishes/71"));
        waitForText(home, home.getString(R.string.wish_deleted));
        waitFor(() -> SignedInJobTest.findText(home.getWindow().getDecorView(), "Silver Sphinx") == null);
        SignedInJobTest.see(home, "Bronze Basilisk");
    }

    /** A hashtag in a storyboard opens that hashtag's feed, which shows its trending posts. */
    @Test
    public void hashtagOpensItsFeed() throws Exception {
        backend.put("GET", "/posts/storyboards/public", "{\"results\": [{\"id\": 502, \"id-u\": 7, \"k\": 4, \"txt\": \"Look #griffins\", \"ts\": 1600000000000,"
                + " \"u\": {\"id\": 7, \"username\": \"shelfer\"}}], \"count\": 1}");
        String post = "{\"results\": [{\"id\": 503, \"id-u\": 8, \"k\": 1, \"txt\": \"Griffin hoard\", \"ts\": 1600000000000, \"u\": {\"id\": 8, \"username\": \"keeper\"}}], \"count\": 1}";
        backend.put("GET", "/posts/shelfies/hashtag/griffins/trending", post);
        // The same answer is stubbed for both the raw and the percent-encoded hashtag path, so
        // either form of the feed request finds it.
        backend.put("GET", "/posts/shelfies/hashtag/%23griffins/trending", post);
        HomeActivity home = openHome();
        TextView text = (TextView) waitForText(home, "Look #griffins");
        // "Look #griffins" is expected to hold one ClickableSpan, so spans[0] is the hashtag's,
        // and calling its onClick stands in for a tap.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        spans[0].onClick(text);
        idle();
        assertTrue(home.getCurrentFragment() instanceof HashtagFeedFragment);
        waitForText(home, "Griffin hoard");
    }

    /** A push about a post opens the app on that one post: the splash signs in, Home opens the post's feed page. */
    @Test
    public void pushOpensItsPost() throws Exception {
        backend.put("GET", "/posts/505", "{\"results\": {\"id\": 505, \"id-u\": 7, \"k\": 2, \"txt\": \"Look at this one\", \"ts\": 1600000000000,"
                + " \"u\": {\"id\": 7, \"username\": \"shelfer\"}}}");
        // The intent built from "p" and "505" is the one a push about post 505 carries, and
        // launching it starts the splash.
        Activity splash = launch(DeepLinker.INSTANCE.GetPushNotificationDeepLinkIntent("p", "505", RuntimeEnvironment.getApplication()));
        // peekNextStartedActivity checks for the splash's started intent without taking it.
        // getNextStartedActivity then removes that intent so it can be launched as Home.
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = (HomeActivity) launch(Shadows.shadowOf(splash).getNextStartedActivity());
        waitFor(() -> home.getCurrentFragment() instanceof FeedListFragment);
        SignedInJobTest.see(home, "Look at this one");
    }

    static boolean hasCall(String method, String path) {
        for (LocalBackend.Call call : backend.calls()) {
            // split takes a regex, so the "?" is escaped. The part before it is kept, so
            // "/wishes?start=0&limit=20" matches "/wishes", and a path without "?" is compared
            // whole.
            if (call.method().equals(method) && call.path().split("\\?")[0].equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** The Wishlist page of a user with more wishes than its first page loads the next page as the list is scrolled. */
    @Test
    public void wishlistLoadsItsNextPage() throws Exception {
        // Builds 20 wishes with ids 101 to 120, item ids 1 to 20 and titles Wish 1 to Wish 20.
        // Only i == 1 gets no leading comma, which keeps the JSON list valid.
        StringBuilder first = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            first.append(i == 1 ? "" : ", ").append("{\"id\": ").append(100 + i).append(", \"id-u\": 1001, \"id-q\": ").append(i)
                    .append(", \"k\": \"1\", \"q\": {\"id\": ").append(i).append(", \"t\": \"Wish ").append(i).append("\"}}");
        }
        // The first page holds 20 entries of a count of 21. The stub for start=20&limit=10 holds
        // the 21st, Last Lion, with id 121.
        backend.put("GET", "/wishes?start=0&limit=20", "{\"results\": [" + first + "], \"count\": 21}");
        backend.put("GET", "/wishes?start=20&limit=10", "{\"results\": [{\"id\": 121, \"id-u\": 1001, \"id-q\": 21, \"k\": \"1\","
                + " \"q\": {\"id\": 21, \"t\": \"Last Lion\"}}], \"count\": 21}");
        // Any other wishes request gets an empty list, so Last Lion can only come from the
        // second-page request.
        backend.put("GET", "/wishes", "{\"results\": [], \"count\": 21}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_3).performClick();
        idle();
        ((View) waitForText(home, "Wishlist").getParent()).performClick();
        waitForText(home, "Wish 1");
        SignedInJobTest.see(home, "Last Lion");
    }
}
