package com.obtania.obtania.classes.viewcontrollers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        idle();
        assertTrue(home.getCurrentFragment() instanceof ExploreFragment);

        home.findViewById(R.id.tab_bar_3).performClick();
        idle();
        assertTrue(home.getCurrentFragment() instanceof ListingsTabbedHomeFeedFragment);
        assertEquals(FragmentBackStackIds.HomeFeed.ordinal(), home.getCurrentBackStackFragmentId());
    }

    /** Home, once shown, refreshes its badges from the backend: unread messages, pending friends, items to place. */
    @Test
    public void homeRefreshesBadges() throws Exception {
        backend.put("GET", "/messages/unread/count", "{\"results\": 3}");
        backend.put("GET", "/friends/pending", "{\"results\": [{\"id\": 9, \"username\": \"pal\"}], \"count\": 1}");
        backend.put("GET", "/quidds/pending_placement/count", "{\"results\": {\"cpp\": 2}}");
        openHome();
        waitFor(() -> count(Badge.Type.Chat) == 3 && count(Badge.Type.Friend_Request) == 1 && count(Badge.Type.Album_Pending_placement) == 2);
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
        assertFalse(home.getMenu().findItem(R.id.menu_item_search).isVisible());
    }

    private static int count(Badge.Type type) {
        Badge badge = RealmUtils.INSTANCE.getBadgeById(type.getIdentifier());
        return badge == null ? -1 : badge.getNotificationCount();
    }
}
