/*
 * Opens the standalone settings screen through its StartMe entry, then follows the blocked-users
 * row to a list filled from users/ignored. Each screen start is recorded rather than run, so every
 * hop launches the recorded intent by hand.
 */
package com.obtania.obtania.classes.viewcontrollers.users.blockedusers;

import android.app.Activity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.settings.SettingsFragment;
import com.obtania.obtania.classes.viewcontrollers.settings.StandaloneSettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The blocked users, opened from the settings' row. */
public class BlockedUsersJobsTest extends SignedInJobTest {

    @Test
    public void blockedUsersShowFromTheSettings() throws Exception {
        backend.put("GET", "/users/ignored", "{\"results\": [{\"id\": 4004, \"username\": \"blocked4\", \"ib\": true}], \"count\": 1}");
        // StartMe only records an activity start, so the next line launches that recorded intent
        // to get a live settings screen.
        StandaloneSettingsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), SettingsFragment.Companion.getLaunchBundle());
        Activity settings = launch(nextStarted());
        // Seeing the Tips row first confirms the settings list has rendered before looking for the
        // blocked-users row.
        see(settings, text(R.string.Tips));
        see(settings, text(R.string.blocked_users_row_title));
        tapText(settings, text(R.string.blocked_users_row_title));
        // The blocked list is a separate activity, started from settings and launched from the
        // intent settings recorded.
        Activity blocked = launch(nextStarted(settings));
        see(blocked, "blocked4");
    }
}
