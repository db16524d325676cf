/*
 * Opens a post's comment list through CommentListActivity.StartMe with post 555 and checks sending
 * from it against stubbed comment and sign-in calls. The first test reads the two stubbed
 * comments, then taps send with an empty field and expects no POST. It then types text and expects
 * a POST whose stored body holds that text. The second test makes the POST answer 401 and the
 * sign-in answer 204 with no body, then waits for the message field to be enabled again.
 */
package com.obtania.obtania.classes.viewcontrollers.comments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A post's comments, opened as a post's comment button opens them: read, then add one (an empty one is not sent). */
public class CommentJobsTest extends SignedInJobTest {

    @Test
    public void commentsShowAndANewOneIsPostedButNotAnEmptyOne() throws Exception {
        backend.put("GET", "/posts/555/comments", "{\"results\": [{\"id\": 1, \"txt\": \"nice card\", \"id-po\": 555,"
                + " \"ts\": 1600000000, \"u\": {\"id\": 2002, \"username\": \"other2\"}},"
                + " {\"id\": 2, \"txt\": \"agreed\", \"id-po\": 555, \"ts\": 1600000100, \"u\": {\"id\": 2003, \"username\": \"other3\"}}], \"count\": 2}");
        CommentListActivity.StartMe(RuntimeEnvironment.getApplication(), 555, Color.BLUE);
        // The intent started for the comment list is fetched with nextStarted and launched, giving
        // the activity the test drives.
        Activity comments = launch(nextStarted());
        see(comments, "nice card");
        assertRowsShown(comments.getWindow().getDecorView(), "nice card");

        comments.findViewById(R.id.confirm_imageview).performClick();
        // idle lets queued work run, so a POST sent for the empty field would already be recorded
        // when the assert checks.
        idle();
        assertFalse(called("POST", "/posts/555/comments"));

        ((EditText) comments.findViewById(R.id.message_edittext)).setText("great pull");
        comments.findViewById(R.id.confirm_imageview).performClick();
        waitFor(() -> called("POST", "/posts/555/comments"));
        assertTrue(backend.stored("/posts/555/comments").contains("great pull"));
    }

    /** A comment sent on an expired sign-in, whose new sign-in comes back empty, leaves the field usable again. */
    @Test
    public void aCommentWhoseNewSignInComesBackEmptyFreesTheField() throws Exception {
        backend.put("GET", "/posts/555/comments", "{\"results\": [], \"count\": 0}");
        // The comment POST fails with a 401 so that the send goes on to a sign-in call, whose stub
        // answers 204 with an empty body.
        backend.put("POST", "/posts/555/comments", 401, "{\"error\": {\"code\": -2012, \"message\": \"Token expired\"}}");
        backend.put("POST", "/users/signin", 204, "");
        CommentListActivity.StartMe(RuntimeEnvironment.getApplication(), 555, Color.BLUE);
        Activity comments = launch(nextStarted());
        EditText field = comments.findViewById(R.id.message_edittext);
        field.setText("great pull");
        comments.findViewById(R.id.confirm_imageview).performClick();
        waitFor(() -> called("POST", "/users/signin"));
        waitFor(field::isEnabled);
    }
}
