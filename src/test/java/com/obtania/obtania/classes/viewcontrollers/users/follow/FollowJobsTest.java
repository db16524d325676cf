/*
 * From Home's profile tab, opens the user-search menu item, which must start FollowActivity. The
 * followed list comes from users/1001/following. Tapping a row's Following button sends DELETE
 * users/2002/follow and relabels the button to Follow. The toolbar's add-friend item must start
 * InviteFriendActivity; rowOf finds the row that holds a given text.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow;

import static com.obtania.obtania.SignedInJobTest.called;
import static com.obtania.obtania.SignedInJobTest.launch;
import static com.obtania.obtania.SignedInJobTest.nextStarted;
import static com.obtania.obtania.SignedInJobTest.see;
import static com.obtania.obtania.SignedInJobTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** The follow lists of the own profile's user search (FollowActivity): the followed, unfollowed from their row; its invite item. */
public class FollowJobsTest extends HomeJobTest {

    @Test
    public void theProfilesUserSearchListsTheFollowedAndUnfollows() throws Exception {
        // The followed user comes back with fld true, so the row's button first reads Following;
        // the DELETE answer returns fld false.
        backend.put("GET", "/users/1001/following", "{\"results\": [{\"id\": 2002, \"username\": \"pal2\", \"fld\": true}], \"ct\": 1}");
        backend.put("DELETE", "/users/2002/follow", "{\"results\": {\"id\": 2002, \"username\": \"pal2\", \"fld\": false}}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_5).performClick();
        idle();
        // The find-user item exists and is visible only once the profile tab has set up the menu,
        // so clicking it any earlier would find nothing.
        waitFor(() -> home.getMenu() != null && home.getMenu().findItem(R.id.menu_item_find_user).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_find_user);
        // getNextStartedActivity consumes the recorded start, so the intent is kept here for both
        // the class check and the launch.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), next.getComponent().getClassName());
        Activity follow = launch(next);
        see(follow, "pal2");
        // The action button is looked up inside the row that holds the name, so a button from
        // another row can't be picked.
        TextView button = rowOf(SignedInJobTest.findText(follow.getWindow().getDecorView(), "pal2")).findViewById(R.id.action_button);
        assertEquals(text(R.string.Following), button.getText().toString());
        button.performClick();
        waitFor(() -> called("DELETE", "/users/2002/follow"));
        see(follow, text(R.string.Follow));

        // The toolbar's invite item opens the invites.
        ((com.google.android.material.appbar.MaterialToolbar) follow.findViewById(R.id.material_toolbar)).getMenu().performIdentifierAction(R.id.menu_add_friend, 0);
        assertEquals(InviteFriendActivity.class.getName(), nextStarted(follow).getComponent().getClassName());
    }

    /** The list row (the recycler view's child) holding a view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
