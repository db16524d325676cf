/*
 * Opens the standalone settings, taps Restrictions and launches the parent centre it starts, then
 * sets the content rating to 12+. The stubs answer ar 9 before the change and 12 after, and the
 * body the PUT sent is checked for 12.
 */
package com.obtania.obtania.classes.viewcontrollers.settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The parent centre, opened from the settings' Restrictions row (an adult's account: no parent gate), and its content rating. */
public class ParentCenterJobsTest extends SignedInJobTest {

    private Activity openParentCenter() throws Exception {
        StandaloneSettingsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), SettingsFragment.Companion.getLaunchBundle());
        Activity settings = launch(nextStarted());
        see(settings, text(R.string.Tips));
        see(settings, text(R.string.Restrictions));
        tapText(settings, text(R.string.Restrictions));
        return launch(nextStarted(settings));
    }

    @Test
    public void anAdultOpensTheCentreWhereTheContentRatingIsSet() throws Exception {
        backend.put("GET", "/users/permissions", "{\"results\": {\"ar\": 9}}");
        backend.put("PUT", "/users/permissions", "{\"results\": {\"ar\": 12}}");
        Activity parentCenter = openParentCenter();
        see(parentCenter, text(R.string.Content_Rating));
        // The current rating is loaded before the Content Rating row is tapped.
        waitFor(() -> called("GET", "/users/permissions"));
        tapText(parentCenter, text(R.string.Content_Rating));
        see(parentCenter, "12+");
        tapText(parentCenter, "12+");
        waitFor(() -> called("PUT", "/users/permissions"));
        // backend.stored holds what the PUT sent to /users/permissions; finding 12 there shows the
        // chosen rating went out.
        assertTrue(backend.stored("/users/permissions").contains("12"));
    }
}
