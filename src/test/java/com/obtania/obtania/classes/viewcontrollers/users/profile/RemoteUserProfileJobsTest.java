/*
 * Opens another user's profile by id through RemoteUserProfileFragment's StartMe and checks the
 * actions on it: follow from the profile, block and report from the overflow sheet, and the
 * wishlist tab shown on open. Each test sets the answer for its action before openProfile, because
 * the profile starts loading as soon as it launches. Results are checked by the recorded calls
 * and, for the report, by the body the backend stored.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Another user's profile, opened by id (as a post, comment or list row opens it): follow, block, report. */
public class RemoteUserProfileJobsTest extends SignedInJobTest {
    /**
     * The profile answer for user 2002, with fld false. The follow test finds a Follow label on
     * this profile.
     */
    private static final String OTHER = "{\"id\": 2002, \"username\": \"other2\", \"fld\": false}";

    private Activity openProfile() throws Exception {
        backend.put("GET", "/users/2002/profile", "{\"results\": " + OTHER + "}");
        RemoteUserProfileFragment.Companion.StartMe(RuntimeEnvironment.getApplication(), RemoteUserProfileFragment.Companion.getLaunchBundle(2002));
        // StartMe starts the activity without waiting for it, so its intent is polled with peek
        // before nextStarted takes it.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity profile = launch(nextStarted());
        // Waits until the username shows, so callers act on a loaded profile.
        see(profile, "other2");
        return profile;
    }

    @Test
    public void followFromTheProfile() throws Exception {
        backend.put("PUT", "/users/2002/follow", "{\"results\": {\"id\": 2002, \"username\": \"other2\", \"fld\": true}}");
        Activity profile = openProfile();
        tapText(profile, text(R.string.Follow));
        waitFor(() -> called("PUT", "/users/2002/follow"));
    }

    @Test
    public void blockFromTheOverflow() throws Exception {
        backend.put("POST", "/users/2002/ignore", "{\"results\": {\"id\": 2002, \"username\": \"other2\"}}");
        Activity profile = openProfile();
        Shadows.shadowOf(profile).clickMenuItem(R.id.menu_item_overflow_bottom_sheet);
        idle();
        // The first Block User is the sheet's option. It opens a confirmation whose title names
        // other2, and the second Block User is that confirmation's button, which sends the ignore
        // POST.
        tapText(profile, text(R.string.Block_User));
        see(profile, text(R.string.block_dialog_title, "other2"));
        tapText(profile, text(R.string.Block_User));
        waitFor(() -> called("POST", "/users/2002/ignore"));
    }

    @Test
    public void reportFromTheOverflow() throws Exception {
        backend.put("POST", "/users/2002/report", "{\"results\": {}}");
        Activity profile = openProfile();
        Shadows.shadowOf(profile).clickMenuItem(R.id.menu_item_overflow_bottom_sheet);
        idle();
        tapText(profile, text(R.string.Report_User));
        // The prompt naming other2 is searched across all windows. Its root view holds both the
        // message field and the send button used next.
        waitFor(() -> findText(text(R.string.report_user_fragment_prompt, "other2")) != null);
        EditText message = (EditText) findText(text(R.string.report_user_fragment_prompt, "other2")).getRootView().findViewById(R.id.message_edittext);
        message.setText("spam in every comment");
        message.getRootView().findViewById(R.id.button_imageview).performClick();
        idle();
        // The report is sent only after Yes on the confirmation that follows the send button.
        tapText(profile, text(R.string.Yes));
        waitFor(() -> called("POST", "/users/2002/report"));
        assertTrue(backend.stored("/users/2002/report").contains("spam in every comment"));
    }

    /** The profile's first tab: the user's wishes (users/{id}/wishes), each with its item's title and bid. */
    @Test
    public void theWishlistTabShowsTheWishes() throws Exception {
        // A single wish, for item 500 titled Golden Robot, with bid 4.5.
        backend.put("GET", "/users/2002/wishes", "{\"results\": [{\"id\": 31, \"id-u\": 2002, \"id-q\": 500, \"k\": \"1\", \"bid\": 4.5,"
                + " \"q\": {\"id\": 500, \"t\": \"Golden Robot\"}}]}");
        Activity profile = openProfile();
        see(profile, "Golden Robot");
        assertTrue(called("GET", "/users/2002/wishes"));
    }
}
