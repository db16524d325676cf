/*
 * Starts StandaloneShelfieViewerActivity for post 505 through its StartMe, then launches the
 * started intent. The post's text and its author's username must show, both read from the
 * posts/505 answer.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile;

import android.app.Activity;

import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The storyboard viewer (StandaloneShelfieViewerActivity, as a storyboard push or a listings grid's post opens it). */
public class ShelfieViewerJobsTest extends SignedInJobTest {

    @Test
    public void aStoryboardOpensInTheViewer() throws Exception {
        backend.put("GET", "/posts/505", "{\"results\": {\"id\": 505, \"id-u\": 7, \"k\": 2, \"txt\": \"Look at this one\", \"ts\": 1600000000000,"
                + " \"u\": {\"id\": 7, \"username\": \"shelfer\"}}}");
        // StartMe queues the activity without waiting, so the intent is awaited with peek before
        // nextStarted takes it.
        StandaloneShelfieViewerActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 505, 0);
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity viewer = launch(nextStarted());
        see(viewer, "Look at this one");
        see(viewer, "shelfer");
    }
}
