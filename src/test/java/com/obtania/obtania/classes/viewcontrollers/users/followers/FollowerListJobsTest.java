/*
 * Starts the follower list of user 2002 through its StartMe entry and launches the recorded start.
 * A plain follower's Follow button must send PUT users/3003/follow. A follower marked blocked (ib
 * true) shows Unblock instead, and tapping it must send the DELETE and never the POST on
 * users/4004/ignore.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;

import com.obtania.obtania.classes.viewcontrollers.users.followers.BaseFollowerUserListActivity.Companion.UserListType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A user's followers, as a profile's followers count opens them: the list, and following one back. */
public class FollowerListJobsTest extends SignedInJobTest {

    @Test
    public void followersShowAndOneIsFollowedBack() throws Exception {
        backend.put("GET", "/users/2002/followers", "{\"results\": [{\"id\": 3003, \"username\": \"fan3\"}], \"count\": 1}");
        backend.put("PUT", "/users/3003/follow", "{\"results\": {\"id\": 3003, \"username\": \"fan3\", \"fld\": true}}");
        // 0xFF0000FF is opaque blue in ARGB and is passed as the screen's color.
        BaseFollowerUserListActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 2002,
                UserListType.FollowerList, 0xFF0000FF);
        Activity followers = launch(nextStarted());
        see(followers, "fan3");
        // fan3 is returned without fld, so the row offers Follow, and tapping it must send the
        // PUT.
        tapText(followers, text(R.string.Follow));
        waitFor(() -> called("PUT", "/users/3003/follow"));
    }

    /** A blocked follower's row unblocks them (DELETE users/{id}/ignore), and blocks no one. */
    @Test
    public void aBlockedFollowerIsUnblocked() throws Exception {
        // The ib flag makes the row show Unblock instead of Follow.
        backend.put("GET", "/users/2002/followers", "{\"results\": [{\"id\": 4004, \"username\": \"blocked4\", \"ib\": true}], \"count\": 1}");
        backend.put("DELETE", "/users/4004/ignore", "{\"results\": {\"id\": 4004, \"username\": \"blocked4\"}}");
        BaseFollowerUserListActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 2002,
                UserListType.FollowerList, 0xFF0000FF);
        Activity followers = launch(nextStarted());
        see(followers, text(R.string.Unblock));
        tapText(followers, text(R.string.Unblock));
        waitFor(() -> called("DELETE", "/users/4004/ignore"));
        // The POST check proves the tap only unblocked and did not block again.
        assertFalse(called("POST", "/users/4004/ignore"));
    }
}
