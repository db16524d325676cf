/*
 * Walks from Home's For sale tab to the wish creator and checks its bid range against the backend.
 * The stubs supply one completed wish for item 3, the wish config, the item itself and the POST
 * answer. The test finds rows by their visible text and climbs to their clickable parent. It
 * launches the recorded creator intent itself and drives Post through the toolbar menu. An
 * out-of-range bid must send nothing. An accepted bid must POST, close the creator and leave a
 * toast.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist;

import static com.obtania.obtania.SignedInJobTest.called;
import static com.obtania.obtania.SignedInJobTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The wish creator, opened from a completed wish on the For sale tab's Wishlist page (Add wish). */
public class WishlistCreatorJobsTest extends HomeJobTest {

    /** A bid past the item's wish range is not sent; one within it is POSTed to wishes and the creator closes. */
    @Test
    public void aWishIsCreatedButNotWithABidPastItsRange() throws Exception {
        // ts-comp marks this wish as completed, which is the state whose detail offers Add wish.
        backend.put("GET", "/wishes", "{\"results\": [{\"id\": 71, \"id-u\": 1001, \"id-q\": 3, \"k\": \"1\", \"ts-comp\": 1600000000000,"
                + " \"q\": {\"id\": 3, \"t\": \"Silver Sphinx\"}}], \"count\": 1}");
        // The creator checks the typed bid against bid-min and bid-max from this config.
        backend.put("GET", "/wishes/config", "{\"results\": {\"c-wish\": 1, \"c-wish-max\": 20, \"bid-min\": 1.0, \"bid-max\": 50.0}}");
        backend.put("GET", "/users/1001/quidds/3", "{\"results\": {\"id\": 3, \"t\": \"Silver Sphinx\", \"img-l\": \"sphinx.png\"}}");
        backend.put("GET", "/quidds/3/wishes", "{\"results\": []}");
        backend.put("POST", "/wishes", "{\"results\": {\"id\": 73, \"id-u\": 1001, \"id-q\": 3, \"k\": \"1\", \"bid\": 5.0}}");
        HomeActivity home = openHome();
        // tab_bar_3 is the For sale tab that holds the Wishlist page.
        home.findViewById(R.id.tab_bar_3).performClick();
        idle();
        ((View) waitForText(home, "Wishlist").getParent()).performClick();
        View wish = waitForText(home, "Silver Sphinx");
        while (!wish.isClickable()) wish = (View) wish.getParent();
        wish.performClick();
        idle();
        View add = findText(home.getString(R.string.Add_Wish));
        while (!add.isClickable()) add = (View) add.getParent();
        add.performClick();
        idle();
        // Robolectric only records the started intent. The test asserts its target and then
        // launches it itself.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WishlistCreatorActivity.class.getName(), next.getComponent().getClassName());
        Activity creator = launch(next);
        // Both loads must land, but the title check that follows is what shows the form is ready.
        waitFor(() -> called("GET", "/wishes/config") && called("GET", "/users/1001/quidds/3"));
        // The form takes a bid once it holds its item (until then Post does nothing).
        TextView title = creator.findViewById(R.id.obtania_title_text_view);
        waitFor(() -> "Silver Sphinx".contentEquals(title.getText()));
        EditText bid = creator.findViewById(R.id.bid_edit_text);
        Toolbar toolbar = creator.findViewById(R.id.material_toolbar);

        bid.setText("9900");
        idle();
        // performIdentifierAction fires the Post item's handler as a tap on the menu would.
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_post, 0);
        idle();
        // The first bid is refused locally, with no request reaching the backend.
        assertFalse(called("POST", "/wishes"));

        bid.setText("500");
        idle();
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_post, 0);
        waitFor(() -> called("POST", "/wishes"));
        // On success the creator finishes itself, and the latest toast is the wish_created text.
        waitFor(creator::isFinishing);
        assertEquals(creator.getString(R.string.wish_created), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
