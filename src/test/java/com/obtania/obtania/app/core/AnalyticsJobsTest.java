/*
 * Stubs one public storyboard and its like answer, opens Home through HomeJobTest, taps like, and
 * waits until a POST to /v1/log carries a praise event for post 501.
 */
package com.obtania.obtania.app.core;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;

/** The app's own analytics (ObtaniaAnalyticsLibrary) sending its events to the backend's log (v1/log). */
public class AnalyticsJobsTest extends HomeJobTest {

    /** Praising (liking) a storyboard on Home logs a praise event for that post. */
    @Test
    public void praisingAStoryboardIsLogged() throws Exception {
        backend.put("GET", "/posts/storyboards/public", "{\"results\": [{\"id\": 501, \"id-u\": 7, \"k\": 4, \"txt\": \"Sunny shelf today\","
                + " \"ts\": 1600000000000, \"u\": {\"id\": 7, \"username\": \"shelfer\"}}], \"count\": 1}");
        backend.put("POST", "/posts/501/like", "{\"results\": {\"id\": 501, \"k\": 4, \"uli\": true, \"cli\": 1}}");
        HomeActivity home = openHome();
        waitForText(home, "Sunny shelf today");

        // With a single storyboard on Home, the first like_button found is that post's.
        home.findViewById(R.id.like_button).performClick();
        // The body is matched as text, so it must be compact JSON: "\"t\":\"praise\"" would miss a
        // body written with a space after the colon.
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.method().equals("POST") && call.path().equals("/v1/log")
                && call.body().contains("\"t\":\"praise\"") && call.body().contains("\"id-p\":501")));
    }
}
