package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;
import org.robolectric.Shadows;

public class GlobalSearchJobsTest extends HomeJobTest {
    /** The Shop's search opens the global search in Home; what the user types is searched, and the items found are shown. */
    @Test
    public void searchShowsWhatItFinds() throws Exception {
        backend.put("GET", "/search", "{\"results\": {\"q\": [{\"id\": 31, \"t\": \"Griffin Egg\"}]}}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_2).performClick();
        idle();
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_search);
        idle();
        assertTrue(home.getCurrentFragment() instanceof GlobalSearchFragment);

        EditText field = home.getMenu().findItem(R.id.menu_item_edittext).getActionView().findViewById(R.id.search_edittext);
        field.setText("grif");
        SignedIn.frames(600); // the search waits half a second after the last key
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.method().equals("GET") && call.path().equals("/search?t=grif")));
        waitForText(home, "Griffin Egg");
    }
}
