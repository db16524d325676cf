/*
 * Checks Home after the automatic sign-in: the root fragment each bottom tab shows, the toolbar
 * items each page shows, and the badge counts. The counts come from three backend endpoints, are
 * stored, and are then drawn on the tabs. The badge test reads both layers, the stored Badge
 * records through RealmUtils and the badge TextView inside each tab, so a failure shows whether
 * storing or drawing lagged.
 */
package com.obtania.obtania.classes.viewcontrollers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.explore.ExploreFragment;
import com.obtania.obtania.classes.viewcontrollers.feed.ListingsTabbedHomeFeedFragment;
import com.obtania.obtania.classes.viewcontrollers.feed.StoryboardsTabbedHomeFeedFragment;

import com.obtania.obtania.models.realm.Badge;
import com.obtania.obtania.utils.RealmUtils;

import org.junit.Test;

public class HomeJobsTest extends HomeJobTest {
    /** Each tab of the bar opens its page's root fragment; Home opens on the storyboards after sign-in. */
    @Test
    public void tabsOpenTheirPages() throws Exception {
        HomeActivity home = openHome();
        assertTrue(home.getCurrentFragment() instanceof StoryboardsTabbedHomeFeedFragment);

        home.findViewById(R.id.tab_bar_2).performClick();
        // The tab click's fragment change is only complete once the main looper idles.
        idle();
        assertTrue(home.getCurrentFragment() instanceof ExploreFragment);

        home.findViewById(R.id.tab_bar_3).performClick();
        idle();
        assertTrue(home.getCurrentFragment() instanceof ListingsTabbedHomeFeedFragment);
        // The For sale page must also be the current back stack entry, compared by the enum's
        // ordinal.
        assertEquals(FragmentBackStackIds.HomeFeed.ordinal(), home.getCurrentBackStackFragmentId());
    }

    /**
     * Home, once shown, refreshes its badges from the backend and shows them on the tabs: unread messages and pending
     * friends on Profile, items to place on My Collection.
     */
    @Test
    public void homeRefreshesBadges() throws Exception {
        backend.put("GET", "/messages/unread/count", "{\"results\": 3}");
        backend.put("GET", "/friends/pending", "{\"results\": [{\"id\": 9, \"username\": \"pal\"}], \"count\": 1}");
        backend.put("GET", "/quidds/pending_placement/count", "{\"results\": {\"cpp\": 2}}");
        HomeActivity home = openHome();
        // First the stored counts: 3 unread, 1 pending friend and 2 to place; -1 from count means
        // that badge isn't stored yet.
        waitFor(() -> count(Badge.Type.Chat) == 3 && count(Badge.Type.Friend_Request) == 1 && count(Badge.Type.Album_Pending_placement) == 2);
        // Profile's badge shows the chat and friend-request counts added together, 3 + 1 = 4, and
        // My Collection shows its 2.
        waitFor(() -> badge(home, R.id.tab_bar_5).equals("4") && badge(home, R.id.tab_bar_4).equals("2"));
        // The first tab shows no badge, which badge reads as "".
        assertEquals("", badge(home, R.id.tab_bar_1));
    }

    /** Each page shows its own options in Home's toolbar: the Shop its search, For sale its search and filter. */
    @Test
    public void pagesShowTheirOptions() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_2).performClick();
        idle();
        assertTrue(home.getMenu().findItem(R.id.menu_item_search).isVisible());

        home.findViewById(R.id.tab_bar_3).performClick();
        idle();
        assertTrue(home.getMenu().findItem(R.id.menu_item_expandable_search_and_filter).isVisible());
        // For sale shows the combined search-and-filter item in place of the plain search.
        assertFalse(home.getMenu().findItem(R.id.menu_item_search).isVisible());
    }

    /** The count the tab's badge shows, or "" while it shows none. */
    private static String badge(HomeActivity home, int tabId) {
        TextView badge = home.findViewById(tabId).findViewById(R.id.badge_textview);
        // A badge view that exists but is hidden counts as no badge.
        return badge.isShown() ? badge.getText().toString() : "";
    }

    private static int count(Badge.Type type) {
        Badge badge = RealmUtils.INSTANCE.getBadgeById(type.getIdentifier());
        // -1 marks a badge that isn't stored, which keeps it apart from a stored zero.
        return badge == null ? -1 : badge.getNotificationCount();
    }
}
