package com.obtania.obtania.app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity;
import com.obtania.obtania.ui.extensions.AnalyticsExtKtKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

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

        home.findViewById(R.id.like_button).performClick();
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.method().equals("POST") && call.path().equals("/v1/log")
                && call.body().contains("\"t\":\"praise\"") && call.body().contains("\"id-p\":501")));
    }

    /**
     * A session pings every 15 s while the app is on screen; with its screen stopped (the app in the background) the
     * pings stop, and they start again when the screen comes back.
     */
    @Test
    public void sessionPingsStopInTheBackground() throws Exception {
        ActivityController<WelcomeScreenActivity> welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup();
        AnalyticsExtKtKt.startTrackingSession(AnalyticsLibraryManager.INSTANCE);
        waitFor(() -> sessionPings() == 1);

        welcome.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(500);
        endHttpCalls();
        assertEquals(1, sessionPings());

        welcome.start().resume();
        waitFor(() -> sessionPings() == 2);
    }

    private static long sessionPings() {
        return backend.calls().stream().filter(call -> call.method().equals("POST") && call.path().equals("/v1/log")
                && call.body().contains("\"t\":\"session\"")).count();
    }
}
