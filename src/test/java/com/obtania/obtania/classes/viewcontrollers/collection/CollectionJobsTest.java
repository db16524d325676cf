/*
 * Walks Home's collection tab through its Albums, Checklists and Items pages, the user_collection
 * deep link, and another user's profile, each time against canned server answers. Most tests
 * register answers on backend, reach a page through collection() or a profile, and then check two
 * things. The first is the text shown, through see or findText. The second is the requests made,
 * through called. Screens opened from a tap are taken from the intent the previous screen started
 * and launched with launch(nextStarted(...)). Shared JSON bodies for a set and a checklist sit in
 * SET and CHECKLIST.
 */
package com.obtania.obtania.classes.viewcontrollers.collection;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity;
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class CollectionJobsTest extends SignedInJobTest {
    /** Home's collection tab. */
    private static HomeActivity collection() throws Exception {
        HomeActivity home = home();
        // tab_bar_4 is the tab that holds the collection pages; idle lets the tab switch settle
        // before the caller taps within it.
        home.findViewById(R.id.tab_bar_4).performClick();
        idle();
        return home;
    }

    @Test
    public void albumsListFavouriteAndAlsoCollectingChannels() throws Exception {
        // Both album lists are registered, but only the favourite channel is checked on screen;
        // the also-collecting one is checked only as a request.
        backend.put("GET", "/albums/channels/favorite", "{\"results\": [{\"id\": 7, \"t\": \"Star Fleet\"}]}");
        backend.put("GET", "/albums/channels/also_collecting", "{\"results\": [{\"id\": 8, \"t\": \"Moon Base\"}]}");
        HomeActivity home = collection();
        tapText(home, text(R.string.Checklists));
        tapText(home, text(R.string.Albums));
        see(home, "Star Fleet");
        assertTrue(called("GET", "/albums/channels/also_collecting"));
    }

    @Test
    public void checklistsListActiveChecklists() throws Exception {
        backend.put("GET", "/checklists/active", "{\"results\": []}");
        // The unpaged path answers with no rows, so "Gold Rush" can appear only if the first page
        // (start 0, limit 20) is requested and read.
        backend.put("GET", "/checklists/active?start=0&limit=20", "{\"results\": [{\"id\": 3, \"id-cd\": 30, \"cd\": {\"id\": 30, \"t\": \"Gold Rush\", \"c-tasks\": 4, \"c-tasks-comp\": 1}}]}");
        HomeActivity home = collection();
        tapText(home, text(R.string.Checklists));
        see(home, "Gold Rush");
    }

    @Test
    public void itemsListTheMostValuablePrintsUnderTheCollectionValue() throws Exception {
        backend.put("GET", "/users/1001/collection_value", "{\"results\": {\"cv\": 12.5, \"d\": 0, \"ts\": 1600000000000}}");
        backend.put("GET", "/prints/top_lows", "{\"results\": [], \"ct\": 1}");
        // The collection value and the top prints are separate requests; the test checks the
        // print's title on screen and the value only as a request.
        backend.put("GET", "/prints/top_lows?start=0&limit=20", "{\"results\": [{\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": 1001,"
                + " \"cv\": 12.5, \"q\": {\"id\": 42, \"t\": \"Comet Rider\"}}], \"ct\": 1}");
        HomeActivity home = collection();
        tapText(home, text(R.string.Items));
        see(home, "Comet Rider");
        assertTrue(called("GET", "/users/1001/collection_value"));
    }

    @Test
    public void aChecklistOpensItsDetails() throws Exception {
        backend.put("GET", "/checklists/active", "{\"results\": []}");
        backend.put("GET", "/checklists/active?start=0&limit=20", "{\"results\": [" + CHECKLIST + "]}");
        backend.put("GET", "/checklists/3", "{\"results\": " + CHECKLIST + "}");
        HomeActivity home = collection();
        tapText(home, text(R.string.Checklists));
        see(home, "Gold Rush");
        tapText(home, "Gold Rush");
        // nextStarted(home) takes the intent Home started on the tap, and launch brings up that
        // details screen.
        android.app.Activity details = launch(nextStarted(home));
        // Searching only the details' own view tree keeps Home's row with the same title from
        // satisfying the wait.
        waitFor(() -> findText(details.getWindow().getDecorView(), "Gold Rush") != null);
        assertTrue(called("GET", "/checklists/3"));
    }

    @Test
    public void anAlbumChannelOpensItsSets() throws Exception {
        albumSets();
    }

    /** A favourite album channel's sets, opened from the Albums tab. */
    private static android.app.Activity albumSets() throws Exception {
        backend.put("GET", "/albums/channels/favorite", "{\"results\": [{\"id\": 7, \"t\": \"Star Fleet\"}]}");
        backend.put("GET", "/albums/channels/also_collecting", "{\"results\": []}");
        backend.put("GET", "/channels/7", "{\"results\": {\"id\": 7, \"t\": \"Star Fleet\"}}");
        backend.put("GET", "/albums/channels/7/sets", "{\"results\": []}");
        // Galaxy Set is only in the paged answer, so seeing it on the sets screen shows that the
        // first page of the channel's sets was read.
        backend.put("GET", "/albums/channels/7/sets?start=0&limit=20", "{\"results\": [" + SET + "]}");
        HomeActivity home = collection();
        tapText(home, text(R.string.Checklists));
        tapText(home, text(R.string.Albums));
        see(home, "Star Fleet");
        tapText(home, "Star Fleet");
        android.app.Activity sets = launch(nextStarted(home));
        see(sets, "Galaxy Set");
        return sets;
    }

    /** Another user's profile: its items count opens that user's collection, their sets by channel. */
    @Test
    public void anotherUsersItemsCountOpensTheirCollection() throws Exception {
        // The answer carries the user's channels under "ch" and their sets under "s"; the set's
        // "id-ch" 7 ties it to Star Fleet.
        backend.put("GET", "/users/2002/sets", "{\"results\": {\"ch\": [{\"id\": 7, \"t\": \"Star Fleet\"}],"
                + " \"s\": [{\"id\": 70, \"t\": \"Galaxy Set\", \"id-ch\": 7, \"cq\": 3, \"cqo\": 2}]}}");
        otherUsersCollection();
        assertTrue(called("GET", "/users/2002/sets"));
    }

    /** The collection link opens the user's own collection, headed by its value and the levels it stands between. */
    @Test
    public void theCollectionLinkShowsTheCollectionValue() throws Exception {
        backend.put("GET", "/users/1001/collection_value", "{\"results\": {\"cv\": 1250, \"d\": 0, \"ts\": 1600000000000}}");
        // The link is sent to the splash screen explicitly, and the collection screen is the
        // activity the splash starts in turn.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("obtania://user_collection"), RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        // The wait makes sure a started intent is queued (peekNextStartedActivity leaves it in
        // place) before nextStarted takes it.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.app.Activity collection = launch(nextStarted());
        // The value 1250 must appear with its grouping separator, as "1,250".
        waitFor(() -> findText(collection.getWindow().getDecorView(), "1,250") != null);
    }

    /** User 2002's profile (other2), whose items count opens their collection, shown with its Star Fleet channel. */
    private static void otherUsersCollection() throws Exception {
        backend.put("GET", "/users/2002/profile", "{\"results\": {\"id\": 2002, \"username\": \"other2\", \"cpo\": 3}}");
        // The profile is started through its companion's StartMe with the launch bundle for user
        // 2002; the profile screen is the activity that start queues.
        RemoteUserProfileFragment.Companion.StartMe(RuntimeEnvironment.getApplication(), RemoteUserProfileFragment.Companion.getLaunchBundle(2002));
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.app.Activity profile = launch(nextStarted());
        see(profile, "other2");
        // The items stat must both exist and be shown before it is clicked, since the profile
        // fills in after its answer arrives.
        waitFor(() -> profile.findViewById(R.id.user_items_stats) != null && profile.findViewById(R.id.user_items_stats).isShown());
        profile.findViewById(R.id.user_items_stats).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Star Fleet is the channel that each caller's /users/2002/sets answer lists, so seeing it
        // shows that the collection loaded that answer.
        see(launch(nextStarted()), "Star Fleet");
    }

    /**
     * Used by albumSets for the one set of channel 7.
     */
    private static final String SET = "{\"id\": 70, \"t\": \"Galaxy Set\", \"cq\": 1, \"e\": 1}";
    /**
     * Used both as a row of the paged active list and as the single answer for /checklists/3, so
     * the row and its details agree.
     */
    private static final String CHECKLIST = "{\"id\": 3, \"id-cd\": 30, \"cd\": {\"id\": 30, \"t\": \"Gold Rush\", \"c-tasks\": 4, \"c-tasks-comp\": 1}}";

    /** Another user's collection opens when one of their channels has none of their sets; the channel with sets is listed. */
    @Test
    public void anotherUsersCollectionOpensWithAChannelThatHasNoSets() throws Exception {
        // Moon Base (8) has no set whose "id-ch" is 8, so the collection must cope with a listed
        // channel that has no sets and still show Star Fleet.
        backend.put("GET", "/users/2002/sets", "{\"results\": {\"ch\": [{\"id\": 7, \"t\": \"Star Fleet\"}, {\"id\": 8, \"t\": \"Moon Base\"}],"
                + " \"s\": [{\"id\": 70, \"t\": \"Galaxy Set\", \"id-ch\": 7, \"cq\": 3, \"cqo\": 2}]}}");
        otherUsersCollection();
    }
}
