package com.obtania.obtania.classes.viewcontrollers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.explore.ExploreFragment;
import com.obtania.obtania.classes.viewcontrollers.feed.ListingsTabbedHomeFeedFragment;
import com.obtania.obtania.classes.viewcontrollers.feed.StoryboardsTabbedHomeFeedFragment;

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
}
