package com.obtania.obtania.classes.viewcontrollers.explore;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;

public class ExploreJobsTest extends HomeJobTest {
    /** The Shop tab loads the explore screen and each row's content, and shows the rows. */
    @Test
    public void exploreShowsItsRows() throws Exception {
        backend.put("GET", "/explore_screen", "{\"results\": {\"id\": 1, \"nm\": \"main\", \"dfn\": \"\", \"rt\": [{\"id\": 11, \"k-cont\": \"1\","
                + " \"nm\": \"channels\", \"t\": \"Fresh channels\", \"txt\": \"New this week\", \"url\": \"channels/fresh\"}]}}");
        backend.put("GET", "/channels/fresh", "{\"results\": [{\"id\": 4, \"t\": \"Dragons\"}]}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_2).performClick();
        waitForText(home, "Fresh channels");
    }
}
