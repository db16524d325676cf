/*
 * Covers two routes into the product list behind a Shop row's See more. Inside Home the list shows
 * as a fragment; started on its own, it is ObtaniaProductListActivity. Both tests stub the
 * trending items answer with Sun One and look for that title, not the row's own Moon One, since
 * the list pages trending items whatever row opened it.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.seemore;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** "See more" on a Shop row of items: Home opens the product list (its view model pages the trending items, whatever the row). */
public class SeeMoreJobsTest extends HomeJobTest {
    @Test
    public void seeMoreOpensTheWholeList() throws Exception {
        // One row, k-cont "3", pointing at sets/70/quidds; its title is what the test waits for
        // once the tab is shown.
        backend.put("GET", "/explore_screen", "{\"results\": {\"id\": 1, \"nm\": \"main\", \"dfn\": \"\", \"rt\": [{\"id\": 12, \"k-cont\": \"3\","
                + " \"nm\": \"items\", \"t\": \"Moon items\", \"txt\": \"From the moon\", \"url\": \"sets/70/quidds\"}]}}");
        backend.put("GET", "/sets/70/quidds", "{\"results\": [{\"id\": 301, \"id-s\": 70, \"t\": \"Moon One\", \"k-prod\": 2}]}");
        // Sun One appears only in this answer, so seeing it proves the list asked for trending
        // items.
        backend.put("GET", "/quidds/trending/by_set_purchasing_users", "{\"results\": [{\"id\": 302, \"id-s\": 71, \"t\": \"Sun One\", \"k-prod\": 2}]}");
        HomeActivity home = openHome();
        // Switches to the tab holding the row; waiting for Moon items then confirms the explore
        // answer was bound.
        home.findViewById(R.id.tab_bar_2).performClick();
        waitForText(home, "Moon items");
        View link = waitForText(home, home.getString(R.string.See_More));
        while (!link.isClickable() && link.getParent() instanceof View) link = (View) link.getParent();
        link.performClick();
        // Waits until the fragment is resumed, not merely added, before its items are looked for.
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ObtaniaProductListFragment && f.isResumed()));
        waitForText(home, "Sun One");
    }

    /** Opened from a screen other than Home, the list is a screen of its own (ObtaniaProductListActivity) and shows its items. */
    @Test
    public void awayFromHomeTheListIsAScreenOfItsOwn() throws Exception {
        backend.put("GET", "/quidds/trending/by_set_purchasing_users", "{\"results\": [{\"id\": 302, \"id-s\": 71, \"t\": \"Sun One\", \"k-prod\": 2}]}");
        // StartMe only starts the activity; the intent it leaves behind is then launched by hand.
        ObtaniaProductListActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), ObtaniaProductListFragment.Companion.getLaunchBundle("Moon items", "sets/70/quidds"));
        Activity list = launch(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // On the screen, not laid out in a list that has no height.
        assertTrue(waitForText(list, "Sun One").getGlobalVisibleRect(new Rect()));
    }
}
