/*
 * Gives tests a signed-in app. Before each test it seeds the backend from a JSON resource and
 * stores an email login in the app's preferences, so launching the app signs in on its own.
 * openHome launches the splash from the launcher or from a view link, then follows each started
 * activity until Home appears. launch and waitForText are the shared ways to start an intent's
 * activity and to wait for visible text.
 */
package com.obtania.obtania.classes.viewcontrollers.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity;
import com.obtania.obtania.core.prefs.AppPrefs;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Base of the tests that start where the phone holds an email login from an earlier session, so the splash signs in
 * and opens Home, as at start (the account's data: the start's stored-login.json, user 1001).
 */
public abstract class HomeJobTest extends JobTest {
    @Override
    @Before
    public void startApp() throws Exception {
        // The base setup runs first, so the stubs and prefs below are put on top of it.
        super.startApp();
        bindableServices();
        // A missing resource gives a null stream, which makes the reader's constructor throw
        // before any stub is loaded.
        try (Reader json = new InputStreamReader(HomeJobTest.class.getResourceAsStream("/start/stored-login.json"), StandardCharsets.UTF_8)) {
            backend.putAll(json);
        }
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // These three stored prefs are the login the splash reads and signs in with.
        prefs.storeLoginType(2);
        prefs.storeEmail("starter@example.com");
        prefs.storePassword("secret");
    }

    /** Launches the app as the phone does and follows the splash to Home (sign-in and refresh take a while here). */
    protected HomeActivity openHome() throws Exception {
        return openHome(null);
    }

    /** The app opened from the launcher (or from a link, if given): launches each activity it starts until Home. */
    protected static HomeActivity openHome(Uri link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no link, this is the package's launcher intent; with one, it is an ACTION_VIEW
        // aimed straight at the splash.
        Activity activity = launch(link == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, link, app, SplashScreenActivity.class));
        // At most six hops, so a cycle of screens ends; if Home isn't reached by then, the cast
        // below throws ClassCastException.
        for (int hop = 0; hop < 6 && !(activity instanceof HomeActivity); hop++) {
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda keep an intent once found, since the condition
            // may be polled several times.
            waitFor(() -> next[0] != null || (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
            // Each passed screen is finished before the next one is launched.
            activity.finish();
            activity = launch(next[0]);
        }
        idle();
        return (HomeActivity) activity;
    }

    /** Launches the activity an intent names, as the system does. */
    protected static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so the returned
        // activity is laid out and shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles until the activity shows a view holding the text. */
    protected static View waitForText(Activity activity, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            java.util.ArrayList<View> views = new java.util.ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : views) {
                // findViewsWithText also matches views that are not on screen; only a shown one
                // counts.
                if (view.isShown()) {
                    found[0] = view;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
