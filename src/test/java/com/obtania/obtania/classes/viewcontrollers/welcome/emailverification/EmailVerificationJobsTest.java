/*
 * Drives the email-change flow of an unverified account end to end against the stubbed backend.
 * Each test signs in user 3003 as unverified, stubs the PUT answer and starts the verification
 * screen. It then switches to the change form, types a new address and submits it. The screen's
 * views appear asynchronously, so every step waits for the view it needs before it acts. The first
 * test checks the request body and the stored address and closes the screen with the dialog's
 * button. The second test closes the dialog with Back instead.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.emailverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Email verification and change, as the settings row of an unverified account opens it. */
public class EmailVerificationJobsTest extends JobTest {

    @Test
    public void anUnverifiedUserChangesTheEmailAsTheSettingsRowOpensIt() throws Exception {
        SignedIn.user(3003, "\"verified\": false");
        // The "results" text of this stub is what the confirmation dialog shows once the change is
        // sent.
        backend.put("PUT", "/users/email", "{\"results\": \"We sent a verification link to fixed@example.com\"}");
        // What the settings row "Verify Your Email" does for an unverified account (the settings list itself lays out
        // no rows here: its reconstructed layouts leave the list no height).
        EmailVerificationActivity.StartMe(RuntimeEnvironment.getApplication());
        // StartMe records a start intent, but this call is what actually creates the screen and
        // brings it to the started state.
        EmailVerificationActivity verification = SignedIn.launchStarted(EmailVerificationActivity.class);

        // The change button appears only once the screen has laid out its unverified state, so
        // nothing can be read or clicked before it.
        waitFor(() -> verification.findViewById(R.id.change_textviewbutton) != null);
        assertTrue(((TextView) verification.findViewById(R.id.description_textview)).getText().toString()
                .contains("user3003@example.com"));
        // Clicking change swaps the description for the form. The edit field does not exist until
        // then, hence the next wait.
        verification.findViewById(R.id.change_textviewbutton).performClick();
        waitFor(() -> verification.findViewById(R.id.email_edittext) != null);
        ((TextView) verification.findViewById(R.id.email_edittext)).setText("fixed@example.com");
        verification.findViewById(R.id.action_textviewbutton).performClick();

        // The server's answer comes in a confirmation dialog; its OK closes the screen.
        waitFor(() -> verification.findViewById(R.id.decline_material_button) != null);
        // The request carries only the new address as a JSON object. stored returns null when no
        // such PUT happened, so the assertion fails rather than throwing.
        assertEquals("{\"email\":\"fixed@example.com\"}", stored("/users/email"));
        // The new address is already saved locally while the dialog is still open, before OK is
        // pressed.
        assertEquals("fixed@example.com", AppPrefs.getInstance().retrieveEmail());
        verification.findViewById(R.id.decline_material_button).performClick();
        waitFor(verification::isFinishing);
    }

    /**
     * Returns the body of the first recorded PUT to the given path, or null if none was made.
     * Calls with other methods to the same path are ignored.
     */
    private static String stored(String path) {
        for (LocalBackend.Call call : backend.calls()) {
            if (call.method().equals("PUT") && call.path().equals(path)) {
                return call.body();
            }
        }
        return null;
    }

    /** Back while the server's answer shows closes that dialog (its dismissal then closes the screen). */
    @Test
    public void backClosesTheServersAnswer() throws Exception {
        SignedIn.user(3003, "\"verified\": false");
        backend.put("PUT", "/users/email", "{\"results\": \"We sent a verification link to fixed@example.com\"}");
        EmailVerificationActivity.StartMe(RuntimeEnvironment.getApplication());
        EmailVerificationActivity verification = SignedIn.launchStarted(EmailVerificationActivity.class);
        waitFor(() -> verification.findViewById(R.id.change_textviewbutton) != null);
        verification.findViewById(R.id.change_textviewbutton).performClick();
        waitFor(() -> verification.findViewById(R.id.email_edittext) != null);
        ((TextView) verification.findViewById(R.id.email_edittext)).setText("fixed@example.com");
        verification.findViewById(R.id.action_textviewbutton).performClick();
        waitFor(() -> verification.findViewById(R.id.decline_material_button) != null);

        // Back goes to the dialog first. The dialog must disappear, and only then does the screen
        // finish.
        verification.onBackPressed();
        waitFor(() -> verification.findViewById(R.id.decline_material_button) == null);
        waitFor(verification::isFinishing);
    }
}
