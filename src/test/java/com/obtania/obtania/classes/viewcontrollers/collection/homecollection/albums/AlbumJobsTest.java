/*
 * Opens Home's Albums page, a favourite channel's sets and a set's items, then checks what the
 * items screen, the set list and the channel's tabs do against canned answers. The sets helpers
 * register one channel (7), one set (70) and two items, then walk the taps a user would make and
 * return the sets or items screen. SET and ITEM are format templates whose trailing %s lets a test
 * append fields, so each test changes only the part of the answers it cares about. Results from
 * the items screen are handed back to the set list by hand through Robolectric's shadows.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

public class AlbumJobsTest extends SignedInJobTest {
    /**
     * The %s is appended after "alb": true, so an extra must start with a comma, as ", \"e\": 2"
     * does.
     */
    private static final String SET = "{\"id\": 70, \"t\": \"Galaxy Set\", \"cq\": 2, \"cqo\": 1, \"e\": 1, \"id-ch\": 7, \"alb\": true%s}";
    /**
     * Filled with id, title, "n" and an extra that also starts with a comma; for example, 42,
     * "Comet Rider", 1, "" gives item 42 of set 70.
     */
    private static final String ITEM = "{\"id\": %d, \"t\": \"%s\", \"id-s\": 70, \"n\": %d, \"e\": 1, \"cpo\": 1%s}";

    @Test
    public void aSetOpensItsItems() throws Exception {
        Activity items = setItems("");
        see(items, "Comet Rider");
        assertTrue(called("GET", "/sets/70/quidds"));
    }

    @Test
    public void aSetsEditionTabListsThatEditionsItems() throws Exception {
        // The edition's set and its single item, Star Diver (44), are served under editions/2
        // paths; the tab is found by the label string_Edition formats with "2nd".
        backend.put("GET", "/sets/70/editions/2", "{\"results\": " + String.format(SET, ", \"e\": 2") + "}");
        backend.put("GET", "/sets/70/editions/2/quidds", "{\"results\": [" + String.format(ITEM, 44, "Star Diver", 1, ", \"e\": 2") + "]}");
        Activity items = setItems(", \"e\": 2");
        tapText(items, text(R.string.string_Edition, "2nd"));
        see(items, "Star Diver");
    }

    @Test
    public void theAddButtonPlacesTheItemsPendingPlacement() throws Exception {
        backend.put("POST", "/quidds/place", "{\"results\": [" + String.format(ITEM, 43, "Moon Walker", 2, "") + "]}");
        // The set gets "cpp": 1, and sets() already serves Moon Walker (43) with "pp": true; the
        // placement answer returns that same item.
        Activity items = setItems(", \"cpp\": 1");
        see(items, "Moon Walker");
        waitFor(() -> items.findViewById(R.id.extended_fab).isShown());
        items.findViewById(R.id.extended_fab).performClick();
        waitFor(() -> called("POST", "/quidds/place"));
    }

    @Test
    public void theSetsRankOpensItsLeaderboard() throws Exception {
        backend.put("GET", "/sets/70/leaderboard/value", "{\"results\": [{\"id\": 2002, \"username\": \"stargazer\", \"r\": 1, \"val\": 9.5}]}");
        Activity items = setItems("");
        waitFor(() -> items.findViewById(R.id.third_text_view) != null && items.findViewById(R.id.third_text_view).isShown());
        items.findViewById(R.id.third_text_view).performClick();
        idle();
        Activity leaderboard = launch(nextStarted());
        see(leaderboard, "stargazer");
    }

    /** The set list's filter opens the sort sheet, which shows its rows one under another. */
    @Test
    public void theSetListsFilterShowsItsSortRows() throws Exception {
        Activity sets = sets("");
        ((Toolbar) sets.findViewById(R.id.material_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_filter, 0);
        see(sets, text(R.string.set_type));
        // The root of the set_type text's view is the sheet's window, so assertRowsShown checks
        // the sheet's rows and not the set list behind it.
        assertRowsShown(findText(text(R.string.set_type)).getRootView(), text(R.string.set_type));
    }

    /** A set the user has nothing of leaves the album from its menu; the set list says so. */
    @Test
    public void aSetIsRemovedFromTheAlbum() throws Exception {
        backend.put("DELETE", "/albums/sets/70", "{}");
        Activity sets = sets(", \"cqo\": 0");
        tapText(sets, "Galaxy Set");
        // The intent is kept so that the items screen's result can be delivered against it later.
        Intent opened = nextStarted();
        Activity items = launch(opened);
        see(items, "Comet Rider");
        ((Toolbar) items.findViewById(R.id.material_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_remove_from_album, 0);
        waitFor(items::isFinishing);
        assertTrue(called("DELETE", "/albums/sets/70"));
        // The items screen's result code and intent are handed to the set list by hand, so the set
        // list's result handling runs and can show set_removed_from_albums.
        Shadows.shadowOf(sets).receiveResult(opened, Shadows.shadowOf(items).getResultCode(), Shadows.shadowOf(items).getResultIntent());
        see(sets, text(R.string.set_removed_from_albums));
    }

    /** A channel with awards and shinies has a tab for each beside its sets: awards list their sets, shinies load theirs. */
    @Test
    public void aChannelsAwardsAndShiniesHaveTabs() throws Exception {
        backend.put("GET", "/albums/channels/7/awards?start=0&limit=20", "{\"results\": [{\"id\": 71, \"t\": \"Comet Trophy\", \"cq\": 1, \"e\": 1, \"id-ch\": 7}]}");
        backend.put("GET", "/albums/channels/7/shinies?start=0&limit=20", "{\"results\": []}");
        // "haw" and "hsh" are true only here, and these are the fields the awards and shinies tabs
        // depend on in this test.
        Activity sets = sets("", ", \"haw\": true, \"hsh\": true");
        tapText(sets, text(R.string.awards));
        SignedIn.frames(500);
        see(sets, "Comet Trophy");
        tapText(sets, text(R.string.shinies));
        SignedIn.frames(500);
        waitFor(() -> called("GET", "/albums/channels/7/shinies"));
    }

    /** Home's Albums tab, a favourite channel, its sets, then the set's items, as a user opens them. */
    private static Activity setItems(String setExtra) throws Exception {
        Activity sets = sets(setExtra);
        tapText(sets, "Galaxy Set");
        return launch(nextStarted());
    }

    /** Home's Albums tab, a favourite channel, then its sets. */
    private static Activity sets(String setExtra) throws Exception {
        return sets(setExtra, "");
    }

    /** Home's Albums tab, a favourite channel (with the given channel fields), then its sets. */
    private static Activity sets(String setExtra, String channelExtra) throws Exception {
        // The set is formatted once and used both as the sets list row and as the answer for
        // /sets/70, so the two agree.
        String set = String.format(SET, setExtra);
        backend.put("GET", "/albums/channels/favorite", "{\"results\": [{\"id\": 7, \"t\": \"Star Fleet\"" + channelExtra + "}]}");
        backend.put("GET", "/albums/channels/also_collecting", "{\"results\": []}");
        backend.put("GET", "/channels/7", "{\"results\": {\"id\": 7, \"t\": \"Star Fleet\"}}");
        backend.put("GET", "/albums/channels/7/sets", "{\"results\": []}");
        backend.put("GET", "/albums/channels/7/sets?start=0&limit=20", "{\"results\": [" + set + "]}");
        backend.put("GET", "/sets/70", "{\"results\": " + set + "}");
        // Two items: Comet Rider (42, "n" 1) and Moon Walker (43, "n" 2), the latter with "pp":
        // true.
        backend.put("GET", "/sets/70/quidds", "{\"results\": [" + String.format(ITEM, 42, "Comet Rider", 1, "")
                + ", " + String.format(ITEM, 43, "Moon Walker", 2, ", \"pp\": true") + "]}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_4).performClick();
        idle();
        tapText(home, text(R.string.Checklists));
        SignedIn.frames(500);
        tapText(home, text(R.string.Albums));
        SignedIn.frames(500);
        // Albums loads after two taps and frame waits, so the channel is awaited with shows rather
        // than expected at once.
        waitFor(() -> shows(home, "Star Fleet"));
        tapText(home, "Star Fleet");
        Activity sets = launch(nextStarted());
        see(sets, "Galaxy Set");
        return sets;
    }
}
