/*
 * Exercises the child-age flow and the restrictions it sets. A stored login whose account has no
 * bday makes Home start the birthday picker. The test finds that intent among those started and
 * runs the picker. One date that is too young is refused without a request. A date ten years back
 * sends the birthday, closes the picker and triggers the permissions fetch. ObtaniaCoppaManager
 * then answers from those permissions, and a deep link to a channel rated above the account's
 * rating shows the restriction dialog instead of the channel.
 */
package com.obtania.obtania.coppa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.DatePicker;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.enums.Enums;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Child-age restrictions: a stored login whose account (joined 2020; the server's times are in microseconds) has no
 * birthday yet. Home asks for it (the birthday picker),
 * sends it, and fetches the permissions that then restrict the app.
 */
public class CoppaJobsTest extends HomeJobTest {
    /**
     * There is no bday field. The absence of a birthday is what makes Home open the picker.
     */
    private static final String NO_BIRTHDAY = "{\"id\": 1001, \"username\": \"starter\", \"email\": \"starter@example.com\","
            + " \"ts\": 1600000000000000, \"c\": 0, \"verified\": true}";

    @Test
    public void homeAsksABirthdayLessAccountForItsBirthdayThenAppliesItsPermissions() throws Exception {
        backend.put("POST", "/users/signin", "{\"results\": {\"jwt\": \"start-jwt\", \"user\": " + NO_BIRTHDAY + "}}");
        backend.put("GET", "/users/me", "{\"results\": " + NO_BIRTHDAY + "}");
        // The birthday reply is the same account with a bday inserted by text replacement ahead of
        // "ts", also in microseconds.
        backend.put("PUT", "/users/birthday", "{\"results\": " + NO_BIRTHDAY.replace("\"ts\"", "\"bday\": 1262304000000000, \"ts\"") + "}");
        // With these values, the blurb/user-name and outside-link restrictions both end up not
        // permitted, and the age rating becomes 9.
        backend.put("GET", "/users/permissions", "{\"results\": {\"pcub\": false, \"plo\": false, \"ar\": 9}}");
        openHome();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] picker = new Intent[1];
        waitFor(() -> {
            // Each poll drains the queue of started activities, skipping any that are not the
            // picker, until the picker's intent turns up.
            for (Intent next; picker[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(CoppaBirthdayPickerActivity.class.getName())) {
                    picker[0] = next;
                }
            }
            return picker[0] != null;
        });
        CoppaBirthdayPickerActivity activity = Robolectric.buildActivity(CoppaBirthdayPickerActivity.class, picker[0]).setup().get();
        waitFor(() -> activity.findViewById(R.id.date_picker) != null);
        DatePicker date = activity.findViewById(R.id.date_picker);

        // Five years old: refused, nothing is sent.
        Calendar young = Calendar.getInstance();
        // Dates are computed back from today, so the ages stay five and ten whenever the test
        // runs.
        young.add(Calendar.YEAR, -5);
        date.updateDate(young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DAY_OF_MONTH));
        activity.findViewById(R.id.send_button).performClick();
        idle();
        // call returns null when no matching request was recorded, so null here means nothing was
        // sent, and the picker stays open.
        assertNull(call("PUT", "/users/birthday"));
        assertFalse(activity.isFinishing());

        // Ten years old (2010): sent, then the permissions are fetched and applied.
        Calendar ten = Calendar.getInstance();
        ten.add(Calendar.YEAR, -10);
        date.updateDate(ten.get(Calendar.YEAR), ten.get(Calendar.MONTH), ten.get(Calendar.DAY_OF_MONTH));
        activity.findViewById(R.id.send_button).performClick();
        waitFor(activity::isFinishing);
        assertTrue(call("PUT", "/users/birthday").body().contains("\"bday\""));
        waitFor(() -> call("GET", "/users/permissions") != null);
        // Permissions are fetched and applied after the picker closes, so the test waits for their
        // effect rather than asserting at once.
        waitFor(() -> !ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.BlurbAndUserName));
        assertFalse(ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.LinkOutsideApp));
        // With rating 9, content rated 13 is restricted and the account does not count as 17 or
        // older.
        assertTrue(ObtaniaCoppaManager.IsAgeRatingRestricted(13));
        assertFalse(ObtaniaCoppaManager.IsUserOldEnough(17));
    }

    /** A channel link for content rated above the account's rating (9): the restriction dialog on Home, no channel screen. */
    @Test
    public void channelRatedAboveTheAccountShowsTheRestrictionDialog() throws Exception {
        backend.put("GET", "/users/permissions", "{\"results\": {\"ar\": 9}}");
        backend.put("GET", "/users/1001/channels/5", "{\"results\": {\"id\": 5, \"title\": \"Horror\", \"ar\": 13}}");
        // Home opened through a channel deep link, with channel 5 rated 13 above the account's 9.
        HomeActivity home = openHome(Uri.parse("NOTIFICATION_DEEP_LINK_SCHEME:/Channel/5"));

        // The dialog text is the string resource formatted with the channel's rating, 13.
        waitForText(home, RuntimeEnvironment.getApplication().getString(R.string.coppa_restricted_content_dialog_desc_text, 13));
        // Drains every started activity and fails if any is the channel splash screen.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(ChannelSplashScreenActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /**
     * Returns the first recorded call matching both method and path, or null. Later repeats are
     * not seen.
     */
    private static LocalBackend.Call call(String method, String path) {
        for (LocalBackend.Call call : backend.calls()) {
            if (call.method().equals(method) && call.path().equals(path)) {
                return call;
            }
        }
        return null;
    }
}
