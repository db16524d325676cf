package com.obtania.obtania.classes.viewcontrollers.settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The parent centre, opened from the settings' Restrictions row by a child's account: its gate, then its rows. */
public class ParentCenterJobsTest extends SignedInJobTest {

    @Override
    protected String me() {
        long tenYearsAgo = System.currentTimeMillis() - 10L * 365 * 24 * 3600 * 1000;
        return "{\"id\": 1001, \"username\": \"kid\", \"email\": \"kid@example.com\", \"bday\": " + tenYearsAgo
                + ", \"ts\": 1600000000000, \"c\": 0, \"verified\": true}";
    }

    private Activity openParentGate() throws Exception {
        StandaloneSettingsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), SettingsFragment.Companion.getLaunchBundle());
        Activity settings = launch(nextStarted());
        waitFor(() -> shows(settings, text(R.string.Restrictions)));
        tapText(settings, text(R.string.Restrictions));
        Activity parentCenter = launch(nextStarted(settings));
        waitFor(() -> shows(parentCenter, text(R.string.coppa_parent_gate_opt_two)));
        return parentCenter;
    }

    @Test
    public void theGateOpensTheCentreWhereTheContentRatingIsSet() throws Exception {
        backend.put("GET", "/users/permissions", "{\"results\": {\"ar\": 9}}");
        backend.put("PUT", "/users/permissions", "{\"results\": {\"ar\": 12}}");
        Activity parentCenter = openParentGate();
        tapText(parentCenter, text(R.string.coppa_parent_gate_opt_two));
        waitFor(() -> shows(parentCenter, text(R.string.Content_Rating)) && called("GET", "/users/permissions"));
        tapText(parentCenter, text(R.string.Content_Rating));
        waitFor(() -> shows(parentCenter, "12+"));
        tapText(parentCenter, "12+");
        waitFor(() -> called("PUT", "/users/permissions"));
        assertTrue(backend.stored("/users/permissions").contains("12"));
    }

    @Test
    public void aWrongAnswerAtTheGateIsDenied() throws Exception {
        Activity parentCenter = openParentGate();
        tapText(parentCenter, text(R.string.coppa_parent_gate_opt_one));
        waitFor(() -> shows(parentCenter, text(R.string.coppa_parent_gate_denied_dialog_desc_text)));
        assertTrue(!shows(parentCenter, text(R.string.Content_Rating)));
    }
}
