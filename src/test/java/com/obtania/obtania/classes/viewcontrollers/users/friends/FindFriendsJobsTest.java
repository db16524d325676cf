/*
 * Follows a Shop banner from Home's second tab into the invite page, then into the find-friends
 * page, and searches by typed text. The explore screen's one row points the Shop at banners, and
 * the banner leads to InviteFriendFragment. Typing sends a users/search/prefix request only after
 * a half-second pause, and its one result must appear.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;

public class FindFriendsJobsTest extends HomeJobTest {
    /** A Shop banner to Add friends opens the invite page; its last row, Find friends, searches users by the name typed. */
    @Test
    public void findFriendsSearchesUsers() throws Exception {
        // The explore screen has one row, whose url is "banners", and the shop fills it from the
        // banners answer below.
        backend.put("GET", "/explore_screen", "{\"results\": {\"id\": 1, \"nm\": \"main\", \"dfn\": \"\", \"rt\": [{\"id\": 13, \"k-cont\": \"7\","
                + " \"nm\": \"banners\", \"t\": \"Banners\", \"txt\": \"\", \"url\": \"banners\"}]}}");
        backend.put("GET", "/banners", "{\"results\": [{\"id\": 6, \"t\": \"Bring your friends\", \"img\": \"friends.png\", \"url\": \"af\"}]}");
        backend.put("GET", "/users/search/prefix", "{\"results\": [{\"id\": 9, \"username\": \"palomino\"}], \"count\": 1}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_2).performClick();
        SignedInJobTest.see(home, "Bring your friends");
        SignedInJobTest.tapText(home, "Bring your friends");
        // The invite page opens inside Home as a fragment, so the wait checks Home's current
        // fragment, not a started activity.
        waitFor(() -> home.getCurrentFragment() instanceof InviteFriendFragment);
        idle();

        SignedInJobTest.see(home, SignedInJobTest.text(R.string.invite_option_find_friends));
        SignedInJobTest.tapText(home, SignedInJobTest.text(R.string.invite_option_find_friends));
        // The switch to FindFriendsFragment is checked right after the tap, with no wait, so it
        // has to happen inside the tap.
        assertTrue(home.getCurrentFragment() instanceof FindFriendsFragment);

        // In this fragment the search field has the message_edittext id.
        EditText search = home.getCurrentFragment().requireView().findViewById(R.id.message_edittext);
        search.setText("palo");
        SignedIn.frames(600); // the search waits half a second after the last key
        // The path is matched by prefix and by the typed text, since the query string is appended
        // to it.
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.path().startsWith("/users/search/prefix?") && call.path().contains("palo")));
        SignedInJobTest.see(home, "palomino");
    }
}
