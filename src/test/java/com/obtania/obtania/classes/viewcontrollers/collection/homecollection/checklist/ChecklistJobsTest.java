/*
 * Covers the checklist pages of Home's collection tab: end countdowns, leaderboards, the folder
 * picker, chasing from details, rewards, and an item's smart sheet that adds its set to the
 * albums. Tests register canned answers on backend, open Home's collection tab, and follow taps
 * into details, sheets and menus. They check what is shown, which requests are made, and which
 * toasts appear. Screens that hand back a result get it delivered to Home by hand. Where an
 * animation runs forever, the choreographer is paused so that frames advance only as the test lets
 * time pass. Times are built from the phone's clock and sent as microseconds through micros.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

public class ChecklistJobsTest extends SignedInJobTest {
    /** The server's timestamps are microseconds (as its date converters read them). */
    private static long micros(long millis) {
        // For example, 1,000 ms becomes 1,000,000.
        return millis * 1000;
    }

    @Test
    public void anActiveChecklistCountsDownToItsEnd() throws Exception {
        // Two days and one hour ahead: 172,800,000 + 3,600,000 = 176,400,000 ms past now.
        long endMillis = System.currentTimeMillis() + 2 * 86_400_000L + 3_600_000L;
        backend.put("GET", "/checklists/active", "{\"results\": []}");
        backend.put("GET", "/checklists/active?start=0&limit=20", "{\"results\": [{\"id\": 3, \"id-cd\": 30, \"cd\": {\"id\": 30,"
                + " \"t\": \"Gold Rush\", \"c-tasks\": 4, \"c-tasks-comp\": 1, \"ts-x\": " + micros(endMillis) + "}}]}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_4).performClick();
        idle();
        tapText(home, text(R.string.Checklists));
        see(home, "Gold Rush");
        // The end as the phone's clock puts it (a date or "in 2 days", by the platform's rules), not 1970 or a duration.
        waitFor(() -> shows(home, text(R.string.Ends_time, DateUtils.getRelativeTimeSpanString(endMillis).toString())));
    }

    /** A ranked checklist's "Your rank" in its details opens the checklist's leaderboard. */
    @Test
    public void aChecklistsRankOpensItsLeaderboard() throws Exception {
        // The choreographer is paused here too, so the details screen's frames advance only as the
        // test lets time pass (see the note in the reward test).
        ShadowChoreographer.setPaused(true);
        // The checklist has an "r" of 4 and one "seg" entry; it is served both as the active row
        // and as the details answer.
        String checklist = "{\"id\": 3, \"id-cd\": 30, \"cd\": {\"id\": 30, \"t\": \"Gold Rush\", \"c-tasks\": 4, \"c-tasks-comp\": 1, \"r\": 4,"
                + " \"seg\": [{\"id\": 1, \"k\": \"0\", \"t\": \"Top ten\", \"txt\": \"\", \"rule\": {\"r-val-max\": 10}}]}}";
        backend.put("GET", "/checklists/active", "{\"results\": []}");
        backend.put("GET", "/checklists/active?start=0&limit=20", "{\"results\": [" + checklist + "]}");
        backend.put("GET", "/checklists/3", "{\"results\": " + checklist + "}");
        backend.put("GET", "/checklist_definitions/30/leaderboard", "{\"results\": []}");
        backend.put("GET", "/checklist_definitions/30/leaderboard?start=0&limit=20", "{\"results\": [{\"id\": 2002, \"username\": \"stargazer\", \"r\": 1, \"val\": 9.5}]}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_4).performClick();
        idle();
        tapText(home, text(R.string.Checklists));
        see(home, "Gold Rush");
        tapText(home, "Gold Rush");
        Activity details = launch(nextStarted());
        see(details, text(R.string.your_rank));
        tapText(details, text(R.string.your_rank));
        Activity leaderboard = launch(nextStarted());
        see(leaderboard, "stargazer");
    }

    /**
     * An item's smart sheet (its details' button; the item opened from the Items page's search list) lists the item's
     * set and, as the set is in no album of the user's, adds it to the albums.
     */
    @Test
    public void anItemsSmartSheetAddsItsSetToTheAlbums() throws Exception {
        backend.put("POST", "/albums/sets/9", "{}");
        // "false" is pasted into the item's set as its "alb" value, so the sheet must offer the
        // add-to-album row.
        Activity details = smartSheet("false");
        albumRowButton(details).performClick();
        waitFor(() -> called("POST", "/albums/sets/9"));
        waitFor(() -> ShadowToast.showedToast(text(R.string.set_added_to_albums)));
    }

    /** A set the user's albums hold already gets no album row. */
    @Test
    public void aSetAlreadyInTheAlbumsGetsNoAlbumRow() throws Exception {
        smartSheet("true");
        // With "alb" true, add_to_album must not be found anywhere in the shown windows.
        assertNull(findText(text(R.string.add_to_album)));
    }

    /** An add the server refuses confirms nothing, and the row stays to try again. */
    @Test
    public void aRefusedAddToTheAlbumsConfirmsNothing() throws Exception {
        // The add is answered with status 500, so the test can check that no confirmation follows
        // a refused add.
        backend.put("POST", "/albums/sets/9", 500, "{}");
        Activity details = smartSheet("false");
        albumRowButton(details).performClick();
        waitFor(() -> called("POST", "/albums/sets/9"));
        // Frames are let pass after the request so that any late toast would have had time to
        // appear before the assertion.
        SignedIn.frames(500);
        assertFalse(ShadowToast.showedToast(text(R.string.set_added_to_albums)));
        assertNotNull(findText(text(R.string.add_to_album)));
    }

    /** The smart sheet of an item of set 9 (its "alb" as given), opened from the item's details. */
    private static Activity smartSheet(String inAlbum) throws Exception {
        // The item embeds its set (9, Night Sky) under "s", and the same item is served by the
        // user's item list and by the item's actions.
        String item = "{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 9, \"n\": 1, \"s\": {\"id\": 9, \"t\": \"Night Sky\", \"alb\": " + inAlbum + "}}";
        backend.put("GET", "/users/1001/prints/counts", "{\"results\": {}}");
        backend.put("GET", "/users/1001/quidds", "{\"ct\": 1, \"results\": [" + item + "]}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": " + item + "}}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_4).performClick();
        idle();
        tapText(home, text(R.string.Items));
        // The search menu item is waited for until the Items page has built its menu and shown
        // that item; clicking earlier would find nothing to click.
        waitFor(() -> home.getMenu() != null && home.getMenu().findItem(R.id.menu_item_search).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_search);
        see(home, "Comet Rider");
        tapText(home, "Comet Rider");
        Activity details = launch(nextStarted());
        // The details' fab opens the smart sheet, and View_Set appearing marks that the sheet has
        // loaded.
        waitFor(() -> details.findViewById(R.id.fab) != null && details.findViewById(R.id.fab).isShown());
        details.findViewById(R.id.fab).performClick();
        see(details, text(R.string.View_Set));
        return details;
    }

    /** The album row's own button (Save). */
    private static View albumRowButton(Activity details) throws Exception {
        see(details, text(R.string.add_to_album));
        View row = findText(text(R.string.add_to_album));
        while (row.findViewById(R.id.action_button) == null) row = (View) row.getParent();
        return row.findViewById(R.id.action_button);
    }

    /** The checklists' folder button opens the folder picker; a folder picked lists its checklists. */
    @Test
    public void aPickedFolderListsItsChecklists() throws Exception {
        // The counts give "c-chasing" 1, and the chasing page holds Silver Hunt only, so the
        // picked folder must list it and not Gold Rush.
        backend.put("GET", "/checklists/counts", "{\"results\": {\"c-chasing\": 1, \"c-active-viewed\": 1}}");
        backend.put("GET", "/checklists/chasing?start=0&limit=20", "{\"ct\": 1, \"results\": [{\"id\": 4, \"id-cd\": 40, \"st-chase\": \"2\","
                + " \"cd\": {\"id\": 40, \"t\": \"Silver Hunt\", \"c-tasks\": 3, \"c-tasks-comp\": 2}}]}");
        HomeActivity home = checklists(ACTIVE);
        waitFor(() -> home.getMenu() != null && home.getMenu().findItem(R.id.menu_item_archive).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_archive);
        see(home, text(R.string.Chasing));
        tapText(home, text(R.string.Chasing));
        see(home, "Silver Hunt");
        // shows returning false confirms the inbox row is gone from the picked folder's list.
        assertFalse(shows(home, "Gold Rush"));
    }

    /** Chase in a checklist's details (its menu) moves it out of the inbox: the server is told, the row leaves, a snackbar says so. */
    @Test
    public void aChecklistIsChasedFromItsDetails() throws Exception {
        backend.put("GET", "/checklists/3", "{\"results\": " + ACTIVE + "}");
        // The answer is ACTIVE with "st-chase" changed from "1" to "2"; replace needs ACTIVE's
        // exact text "\"st-chase\": \"1\"", and it changes nothing if that spacing differs.
        backend.put("POST", "/checklists/3/chase", "{\"results\": " + ACTIVE.replace("\"st-chase\": \"1\"", "\"st-chase\": \"2\"") + "}");
        HomeActivity home = checklists(ACTIVE);
        chaseFromItsDetails(home);
        see(home, text(R.string.checklist_starred));
        // The row must leave Home, so the test waits until "Gold Rush" is no longer found in
        // Home's view tree.
        waitFor(() -> findText(home.getWindow().getDecorView(), "Gold Rush") == null);
    }

    /** A chase the server refuses leaves the checklist in the inbox, with no snackbar. */
    @Test
    public void aRefusedChaseLeavesTheChecklistListed() throws Exception {
        backend.put("GET", "/checklists/3", "{\"results\": " + ACTIVE + "}");
        // Status 500 stands for the refusal the test expects to leave everything in place.
        backend.put("POST", "/checklists/3/chase", 500, "{}");
        HomeActivity home = checklists(ACTIVE);
        chaseFromItsDetails(home);
        SignedIn.frames(500);
        assertNotNull(findText(home.getWindow().getDecorView(), "Gold Rush"));
        assertFalse(shows(home, text(R.string.checklist_starred)));
    }

    /** Opens the inbox's checklist, picks Chase in its details' menu, hands the details' result back to Home. */
    private static void chaseFromItsDetails(HomeActivity home) throws Exception {
        tapText(home, "Gold Rush");
        Intent opened = nextStarted();
        Activity details = launch(opened);
        // The menu is read through ObtaniaBaseActivity's getCurrentMenu, so the details screen
        // must be one of its subclasses.
        Menu menu = ((ObtaniaBaseActivity) details).getCurrentMenu();
        // The loaded inbox checklist's menu: Chase and Dismiss only (the menu shows all three before GET checklists/3 has
        // answered, when Chase does nothing; Home behind the details shows "Gold Rush" too).
        waitFor(() -> menu.findItem(R.id.menu_item_chasing).isVisible() && !menu.findItem(R.id.menu_item_inbox).isVisible());
        menu.performIdentifierAction(R.id.menu_item_chasing, 0);
        waitFor(details::isFinishing);
        // The details' result code and intent are delivered to Home by hand, against the intent
        // that opened them, so Home's result handling can drop the row and show the snackbar.
        Shadows.shadowOf(home).receiveResult(opened, Shadows.shadowOf(details).getResultCode(), Shadows.shadowOf(details).getResultIntent());
        waitFor(() -> called("POST", "/checklists/3/chase"));
    }

    private static final String ACTIVE = "{\"id\": 3, \"id-cd\": 30, \"st-chase\": \"1\", \"cd\": {\"id\": 30, \"t\": \"Gold Rush\", \"c-tasks\": 4, \"c-tasks-comp\": 1}}";

    /** Home's collection tab on its Checklists page (the inbox), showing the given checklist. */
    private static HomeActivity checklists(String checklist) throws Exception {
        // The unpaged list is empty and the checklists come only from the first page; a caller may
        // pass several objects joined with commas.
        backend.put("GET", "/checklists/active", "{\"results\": []}");
        backend.put("GET", "/checklists/active?start=0&limit=20", "{\"results\": [" + checklist + "]}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_4).performClick();
        // Frame waits rather than idle are used between these taps.
        SignedIn.frames(500);
        tapText(home, text(R.string.Checklists));
        SignedIn.frames(500);
        // The helper always waits for "Gold Rush", so every caller's checklist list must include
        // that title.
        see(home, "Gold Rush");
        return home;
    }

    /**
     * Formatted with the "st" value and an extra that starts with a comma; the extra is placed
     * after "cd-t".
     */
    private static final String REWARD = "{\"id\": 5, \"id-rew\": 50, \"st\": \"%s\", \"ur\": 1, \"ch-t\": \"Star Fleet\", \"cd-t\": \"Gold Rush\"%s,"
            + " \"rew\": {\"id\": 50, \"k\": \"1\", \"t\": \"Coin Shower\", \"txt\": \"100 coins\", \"img\": \"r.png\", \"c\": 100, \"l\": 1, \"tr\": 1, \"n\": 1}}";

    @Test
    public void aChecklistsUnlockedRewardIsClaimedFromItsDetails() throws Exception {
        // The details' gift loops its animation while the screen lives; frames come only as the test lets time pass,
        // as on a phone (Robolectric would otherwise move its clock on at each frame while idling, without end).
        ShadowChoreographer.setPaused(true);
        // All 4 of 4 tasks are complete and "qual" is true, with one reward whose "st" is "1".
        String checklist = "{\"id\": 3, \"id-cd\": 30, \"qual\": true, \"cd\": {\"id\": 30, \"t\": \"Gold Rush\", \"c-tasks\": 4, \"c-tasks-comp\": 4},"
                + " \"rew\": [" + String.format(REWARD, "1", "") + "]}";
        backend.put("GET", "/checklists/active", "{\"results\": []}");
        backend.put("GET", "/checklists/active?start=0&limit=20", "{\"results\": [" + checklist + "]}");
        backend.put("GET", "/checklists/3", "{\"results\": " + checklist + "}");
        // The activation answers with the same reward, with "st" now "2".
        backend.put("POST", "/rewards/5/activate", "{\"results\": " + String.format(REWARD, "2", "") + "}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_4).performClick();
        idle();
        tapText(home, text(R.string.Checklists));
        see(home, "Gold Rush");
        tapText(home, "Gold Rush");
        Activity details = launch(nextStarted());
        waitFor(() -> details.findViewById(R.id.reward_text_view) != null && details.findViewById(R.id.reward_text_view).isShown());
        details.findViewById(R.id.reward_text_view).performClick();
        // The reward banner's tap opens ChecklistRewardsFragment in fragment_container, and the
        // wait needs both the fragment and a Claim text.
        waitFor(() -> ((FragmentActivity) details).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChecklistRewardsFragment
                && findText(details.getWindow().getDecorView(), text(R.string.Claim)) != null);
        // The details' own Claim button (Home's checklist row behind it shows a Claim chip too).
        findText(details.getWindow().getDecorView(), text(R.string.Claim)).performClick();
        waitFor(() -> called("POST", "/rewards/5/activate"));
    }

    /** A locked reward's time label, in its checklist's rewards, shows the time to a running checklist's end; an ended one's stays as it was. */
    @Test
    public void aLockedRewardShowsTheTimeToItsChecklistsEnd() throws Exception {
        long endMillis = System.currentTimeMillis() + 2 * 86_400_000L + 3_600_000L;
        // Filled with the checklist's id, its definition id twice, a title and its "ts-x" in
        // microseconds; each checklist carries one reward with "st" "0".
        String checklist = "{\"id\": %d, \"id-cd\": %d, \"cd\": {\"id\": %d, \"t\": \"%s\", \"c-tasks\": 4, \"c-tasks-comp\": 1, \"ts-x\": %d},"
                + " \"rew\": [" + String.format(REWARD, "0", "") + "]}";
        // The ended checklist closed 2 days ago, and the running one ends 2 days and 1 hour ahead.
        String ended = String.format(checklist, 3, 30, 30, "Gold Rush", micros(System.currentTimeMillis() - 2 * 86_400_000L));
        String running = String.format(checklist, 4, 40, 40, "Silver Hunt", micros(endMillis));
        backend.put("GET", "/checklists/3", "{\"results\": " + ended + "}");
        backend.put("GET", "/checklists/4", "{\"results\": " + running + "}");
        // The two checklists go together into the one inbox list, separated by a comma.
        HomeActivity home = checklists(ended + ", " + running);
        // The ended checklist's label stays empty, while the running one's matches the platform's
        // relative span to the same endMillis.
        assertEquals("", rewardsTimeLabel(home, "Gold Rush"));
        assertEquals(DateUtils.getRelativeTimeSpanString(endMillis).toString(), rewardsTimeLabel(home, "Silver Hunt"));
    }

    /** The reward's time label in the rewards (its details' reward banner) of the checklist Home lists under the title. */
    private static String rewardsTimeLabel(HomeActivity home, String title) throws Exception {
        see(home, title);
        tapText(home, title);
        Activity details = launch(nextStarted());
        waitFor(() -> details.findViewById(R.id.reward_text_view) != null && details.findViewById(R.id.reward_text_view).isShown());
        details.findViewById(R.id.reward_text_view).performClick();
        waitFor(() -> details.findViewById(R.id.reward_unlock_time_text_view) != null && details.findViewById(R.id.reward_unlock_time_text_view).isShown());
        // Frames are let pass after the label shows, so the text read is the one the screen
        // settles on.
        SignedIn.frames(500);
        return ((TextView) details.findViewById(R.id.reward_unlock_time_text_view)).getText().toString();
    }

    /** The all-rewards screen (the checklists' gift item opens it) counts down to an unlocked reward's expiry. */
    @Test
    public void anUnlockedRewardCountsDownToItsExpiry() throws Exception {
        // Two hours ahead: 2 × 3,600,000 = 7,200,000 ms.
        long expiry = System.currentTimeMillis() + 2 * 3_600_000L;
        backend.put("GET", "/checklists/rewards", "{\"results\": [" + String.format(REWARD, "1", ", \"ts-x\": " + micros(expiry)) + "]}");
        HomeActivity home = checklists(ACTIVE);
        waitFor(() -> home.getMenu() != null && home.getMenu().findItem(R.id.menu_item_gift).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_gift);
        Activity rewards = launch(nextStarted());
        // The gift item must open ChecklistAllRewardsActivity itself, not some other screen.
        assertEquals(ChecklistAllRewardsActivity.class, rewards.getClass());
        see(rewards, "Gold Rush");
        // Two hours less the moments the test took: 1:59:xx (an expiry read as a duration since 1970 shows ~490,000 hours).
        waitFor(() -> findTextStarting(rewards.getWindow().getDecorView(), text(R.string.obtania_bundle_status_Expires_In_Time, "1:59:")));
    }

    /**
     * Depth-first search from root for a shown TextView whose text starts with prefix; a prefix
     * match tolerates the seconds, which change as the test runs.
     */
    private static boolean findTextStarting(View root, String prefix) {
        // The prefix is the formatted resource, so it can match only if the placeholder ends the
        // resource's text; any text after the placeholder would sit inside the prefix.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(prefix)) return true;
        if (root instanceof ViewGroup) {
            // Stops at the first match among the children in order; a view that is neither a
            // TextView nor a ViewGroup yields false.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (findTextStarting(((ViewGroup) root).getChildAt(i), prefix)) return true;
        }
        return false;
    }
}
