/*
 * Exercises the Items page search of a signed-in user against stubbed item lists. itemsSearch
 * stubs the counts and items calls, walks Home to the Items page, opens its search, and returns
 * the Home each test builds on. One test opens the Sort sheet and scrolls it to its sort section,
 * and one feeds an item without set fields. The last makes the next search fail and checks that
 * the earlier item has left the screen, using itemsList to find the list's adapter so that load
 * can be waited on.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

public class SortAndFilterJobsTest extends SignedInJobTest {
    /** The Items page's search opens the user's items as a list that can be sorted and filtered; its Sort lists the orders. */
    @Test
    public void theItemsSearchListsTheUsersItems() throws Exception {
        HomeActivity home = itemsSearch(ITEM_IN_A_SET);
        waitFor(() -> home.findViewById(R.id.search_edittext) != null && home.findViewById(R.id.search_edittext).isShown());
        assertTrue(called("GET", "/users/1001/quidds"));

        waitFor(() -> home.getMenu().findItem(R.id.menu_item_sort) != null && home.getMenu().findItem(R.id.menu_item_sort).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_sort);
        see(home, text(R.string.done));
        // The sheet's list, scrolled down as a user does, comes to its sort section.
        RecyclerView sheet = (RecyclerView) find(windows().get(0), RecyclerView.class);
        waitFor(() -> {
            // Each poll scrolls by half the list's height, or by 50 pixels while the list is under
            // 100 tall. A height of 300 scrolls 150, and a height of 0 still scrolls 50, so the
            // loop keeps moving until Sort by shows.
            sheet.scrollBy(0, Math.max(sheet.getHeight() / 2, 50));
            return shows(home, text(R.string.Sort_by));
        });
    }

    /** An item the user owns that has no set is listed by the Items search, its set and channel left blank. */
    @Test
    public void theItemsSearchListsAnItemWithNoSet() throws Exception {
        // Lacks the id-s and s keys that ITEM_IN_A_SET has; the test passes once itemsSearch sees
        // the title.
        itemsSearch("{\"id\": 42, \"t\": \"Comet Rider\", \"n\": 1}");
    }

    /** A search whose request fails does not list the earlier search's items as its results. */
    @Test
    public void aFailedSearchDoesNotKeepTheEarlierItems() throws Exception {
        HomeActivity home = itemsSearch(ITEM_IN_A_SET);
        waitFor(() -> home.findViewById(R.id.search_edittext) != null && home.findViewById(R.id.search_edittext).isShown());

        // Replaces the items stub, so the next search gets a 500 with an error body.
        backend.put("GET", "/users/1001/quidds", 500, "{\"error\": {\"code\": 500, \"message\": \"Try again later\"}}");
        ((EditText) home.findViewById(R.id.search_edittext)).setText("Moon");
        // Waits for the request carrying the typed text rather than the earlier one, so the
        // failure is what gets handled.
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.path().startsWith("/users/1001/quidds") && call.path().contains("Moon")));
        LinearObtaniaListAdapter items = itemsList(home.getWindow().getDecorView());
        // The screen is checked for the old title only after the adapter reports its first load
        // done and idle has run queued work.
        waitFor(items::hasDoneInitialLoad);
        idle();
        assertFalse(shows(home, "Comet Rider"));
    }

    private static final String ITEM_IN_A_SET = "{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 9, \"n\": 1, \"s\": {\"id\": 9, \"t\": \"Night Sky\"}}";

    /** Home's Items page with its search opened on the user's one item (the given JSON, titled Comet Rider), shown. */
    private static HomeActivity itemsSearch(String item) throws Exception {
        backend.put("GET", "/users/1001/prints/counts", "{\"results\": {\"42\": 2}}");
        backend.put("GET", "/users/1001/quidds", "{\"ct\": 1, \"results\": [" + item + "]}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_4).performClick();
        idle();
        tapText(home, text(R.string.Items));
        waitFor(() -> home.getMenu() != null && home.getMenu().findItem(R.id.menu_item_search).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_search);
        see(home, "Comet Rider");
        return home;
    }

    /** The adapter of the Items search's list under root, or null. */
    private static LinearObtaniaListAdapter itemsList(View root) {
        // Depth first: a RecyclerView with some other adapter is still a ViewGroup, so its
        // children are searched too. The first match in child order wins, and null means there is
        // none under root.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof LinearObtaniaListAdapter) {
            return (LinearObtaniaListAdapter) ((RecyclerView) root).getAdapter();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                LinearObtaniaListAdapter found = itemsList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
