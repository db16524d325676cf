package com.obtania.obtania.classes.viewcontrollers.shelfie;

import static com.obtania.obtania.SignedInJobTest.called;
import static com.obtania.obtania.SignedInJobTest.see;
import static com.obtania.obtania.SignedInJobTest.tapText;
import static com.obtania.obtania.SignedInJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieMultiplePrintsAdapter;
import com.obtania.obtania.classes.viewcontrollers.users.profile.ProfileStoryboardsFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The storyboard creator, opened from the own profile's storyboards (its menu item, then the add button), and posting. */
public class StoryboardCreatorJobsTest extends HomeJobTest {
    @Test
    public void theProfilesStoryboardsOpenTheCreator() throws Exception {
        Activity creator = openCreator();
        see(creator, text(R.string.Create_Storyboard));
        assertTrue(!creator.isFinishing());
    }

    /** The camera tile, first of the backgrounds, opens the sheet to take or choose a photo. */
    @Test
    public void theCameraTileOpensThePhotoSheet() throws Exception {
        backend.put("GET", "/storyboards/elements.json", "{\"results\": {\"backgrounds\": [{\"id\": 1, \"img-l\": \"bg.png\"}],"
                + " \"accessories\": [], \"overlays\": []}}");
        Activity creator = openCreator();
        RecyclerView tiles = creator.findViewById(R.id.shelfie_recycler_view);
        waitFor(() -> tiles.getChildCount() > 0);
        tiles.getChildAt(0).performClick();
        see(creator, "Take Photo");
    }

    /**
     * An item picked (the picker's New tab, the item's prints sheet) goes on the storyboard; Next makes its video
     * (AppService's videos), Post posts it (posts).
     */
    @Test
    public void aStoryboardWithAPickedItemIsPosted() throws Exception {
        backend.put("POST", "/videos", "{\"results\": {\"filename\": \"board.mp4\"}}");
        backend.put("POST", "/posts", "{\"results\": {\"id\": 900, \"id-u\": 1001}}");
        Activity creator = madeIntoAVideo();
        Toolbar share = creator.findViewById(R.id.material_toolbar);
        share.getMenu().performIdentifierAction(R.id.menu_item_post, 0);
        waitFor(() -> called("POST", "/posts"));
        see(creator, text(R.string.Storyboard_posted_successfullyPeriod));
    }

    /** A post the server refuses shows its error; Post then posts it again. */
    @Test
    public void aRefusedStoryboardIsPostedAgain() throws Exception {
        backend.put("POST", "/videos", "{\"results\": {\"filename\": \"board.mp4\"}}");
        backend.put("POST", "/posts", 500, "{\"error\": {\"code\": 500, \"message\": \"Try again\"}}");
        Activity creator = madeIntoAVideo();
        Toolbar share = creator.findViewById(R.id.material_toolbar);
        share.getMenu().performIdentifierAction(R.id.menu_item_post, 0);
        see(creator, text(R.string.error_please_try_again));
        backend.put("POST", "/posts", 200, "{\"results\": {\"id\": 900, \"id-u\": 1001}}");
        share.getMenu().performIdentifierAction(R.id.menu_item_post, 0);
        see(creator, text(R.string.Storyboard_posted_successfullyPeriod));
    }

    /** A video the server makes without a file name is an error; Post then waits for a video and posts nothing. */
    @Test
    public void aStoryboardWithoutItsVideoIsNotPosted() throws Exception {
        backend.put("POST", "/videos", "{\"results\": {}}");
        Activity creator = pickAnItem();
        Toolbar toolbar = creator.findViewById(R.id.material_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_next, 0);
        waitFor(() -> called("POST", "/videos"));
        see(creator, text(R.string.Sorry_we_had_trouble_saving_the_displayPeriod_Try_again_laterPeriod));
        Toolbar share = creator.findViewById(R.id.material_toolbar);
        share.getMenu().performIdentifierAction(R.id.menu_item_post, 0);
        see(creator, text(R.string.Loading_please_wait_dotdotdot));
        assertFalse(called("POST", "/posts"));
    }

    /** An item without a back image (a sticker, say) goes on the storyboard too. */
    @Test
    public void anItemWithoutABackImageIsPlaced() throws Exception {
        pickAnItem(QUIDD.replace(" \"img-b-l\": \"comet-back.png\",", ""));
    }

    /** The picker's row of an item with wish bids (its New tab) tells its best bid, its wishes and its listings, each under its own label. */
    @Test
    public void thePickersRowTellsWishesAndListingsApart() throws Exception {
        String quidd = QUIDD.substring(0, QUIDD.length() - 1) + ", \"bid-max\": 5.0, \"c-wish\": 3, \"cli\": 2}";
        backend.put("GET", "/users/1001/quidds/random", "{\"results\": [], \"ct\": 0}");
        backend.put("GET", "/prints/best/recent?start=0&limit=15&excludeRestrictedSets=false", "{\"results\": [{\"id\": 501, \"id-q\": 42,"
                + " \"n\": 7, \"e\": 1, \"id-u\": 1001, \"q\": " + quidd + "}], \"ct\": 1}");
        backend.put("GET", "/prints/best/recent", "{\"results\": [], \"ct\": 1}");
        Activity creator = openCreator();
        creator.findViewById(R.id.add_obtania_button).performClick();
        Activity picker = launch(Shadows.shadowOf(creator).getNextStartedActivityForResult().intent);
        see(picker, text(R.string.New));
        tapText(picker, text(R.string.New));
        see(picker, text(R.string.Bid_x, "$5.00") + "\n" + text(R.string.Wishes_x, 3) + "\n" + text(R.string.TITLE_Listings, 2));
    }

    private static final String QUIDD = "{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 70, \"img-l\": \"comet.png\", \"img-b-l\": \"comet-back.png\", \"n\": 2, \"em\": 1.5, \"s\": {\"id\": 70, \"t\": \"Galaxy Set\", \"id-ch\": 7}}";

    /** The picked item's storyboard made into its video (Next), the video's answer in the creator. */
    private Activity madeIntoAVideo() throws Exception {
        Activity creator = pickAnItem();
        Toolbar toolbar = creator.findViewById(R.id.material_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_next, 0);
        waitFor(() -> called("POST", "/videos"));
        idle();
        // Post needs the video's answer in the creator (before it, Post only asks to wait).
        StoryboardCreatorViewModel model = new ViewModelProvider(((FragmentActivity) creator).getSupportFragmentManager()
                .findFragmentByTag("StoryboardCrtrFrag")).get(StoryboardCreatorViewModel.class);
        waitFor(() -> model.getShelfieUploadLiveData().getValue() != null);
        return creator;
    }

    private Activity pickAnItem() throws Exception {
        return pickAnItem(QUIDD);
    }

    /** The storyboard creator with an item picked as a user picks one: the add button, the New tab, the item's prints sheet. */
    private Activity pickAnItem(String quidd) throws Exception {
        String print = "{\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": 1001, \"q\": " + quidd + "}";
        backend.put("GET", "/storyboards/elements.json", "{\"results\": {\"backgrounds\": [{\"id\": 1, \"img-l\": \"bg.png\"}],"
                + " \"accessories\": [], \"overlays\": []}}");
        backend.put("GET", "/users/1001/quidds/random", "{\"results\": [], \"ct\": 0}");
        backend.put("GET", "/prints/best/recent?start=0&limit=15&excludeRestrictedSets=false", "{\"results\": [" + print + "], \"ct\": 1}");
        backend.put("GET", "/prints/best/recent", "{\"results\": [], \"ct\": 1}");
        backend.put("GET", "/users/1001/quidds/42", "{\"results\": " + quidd + "}");
        backend.put("GET", "/users/1001/quidds/42/prints?start=0&limit=20&sort=n-asc", "{\"results\": [" + print + "]}");
        backend.put("GET", "/users/1001/quidds/42/prints", "{\"results\": []}");
        backend.put("GET", "/prints/501", "{\"results\": " + print + "}");
        Activity creator = openCreator();
        waitFor(() -> called("GET", "/storyboards/elements.json"));
        creator.findViewById(R.id.add_obtania_button).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(creator).getNextStartedActivityForResult();
        Activity picker = launch(pick.intent);
        see(picker, text(R.string.New));
        tapText(picker, text(R.string.New));
        String edition = text(R.string.ordinal_pipe_hashtag_print_number, "1st", "7");
        see(picker, edition);
        tapText(picker, edition);
        View[] sheetRow = new View[1];
        waitFor(() -> {
            for (View window : SignedInJobTest.windows()) {
                View list = window.findViewById(R.id.recycler_view);
                if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() instanceof ShelfieMultiplePrintsAdapter
                        && ((RecyclerView) list).getChildCount() > 0) {
                    sheetRow[0] = ((RecyclerView) list).getChildAt(0);
                }
            }
            return sheetRow[0] != null;
        });
        sheetRow[0].performClick();
        waitFor(picker::isFinishing);
        Shadows.shadowOf(creator).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        ShelfieCreatorView editor = creator.findViewById(R.id.shelfie_editor_view);
        waitFor(editor::hasValidObtania);
        return creator;
    }

    /** The own profile's storyboards page, its add button, the creator it starts. */
    private Activity openCreator() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_5).performClick();
        idle();
        waitFor(() -> home.getMenu() != null && home.getMenu().findItem(R.id.menu_item_storyboards).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_storyboards);
        waitFor(() -> home.getCurrentFragment() instanceof ProfileStoryboardsFragment);
        waitFor(() -> home.findViewById(R.id.floating_action_button) != null && home.findViewById(R.id.floating_action_button).isShown());
        home.findViewById(R.id.floating_action_button).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ShelfieCreatorActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }
}
