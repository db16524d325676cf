/*
 * Signs a user in through the app's real sign-in call against the shared LocalBackend, then gives
 * the steps a test takes after that: follow the activity the app started, let main-looper time
 * pass, and ask which requests went out. user queues both backend answers before it calls
 * NetworkHelper.SignIn, and it returns only once the callback has stored the user in preferences
 * and in Realm, so later steps can rely on a signed-in state.
 */
package com.obtania.obtania;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.realm.UserAccount;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.SignInApiCallback;
import com.obtania.stubs.backend.LocalBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A phone signed in through the app's own sign-in call (as the log-in screen and the splash do), with the manifest's
 * services bindable (Paho's MqttService), for tests on JobTest.
 */
public final class SignedIn {
    private SignedIn() {}

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in user {@code userId} (NetworkHelper.SignIn with SignInApiCallback against the backend's users/signin
     * answer; {@code extraJson} adds fields to the user) and waits for the local user id and user the callback stores.
     */
    public static int user(int userId, String extraJson) throws Exception {
        // Done before the sign-in, so any service bound during it can connect.
        JobTest.bindableServices();
        // extraJson is spliced in raw after the verified field, so it must be one or more JSON
        // members without a leading comma: a member such as "a":1 makes the user end with ,"a":1}.
        // Null or empty adds nothing.
        String user = "{\"id\":" + userId + ",\"username\":\"user" + userId + "\",\"email\":\"user" + userId
                + "@example.com\",\"bday\":946684800000,\"ts\":1600000000000,\"verified\":true"
                + (extraJson == null || extraJson.isEmpty() ? "" : "," + extraJson) + "}";
        LocalBackend backend = LocalBackend.shared();
        // The same user object goes into both answers, so the sign-in result and a later /users/me
        // read agree.
        backend.put("POST", "/users/signin", "{\"results\":{\"jwt\":\"job-jwt\",\"token\":\"job-cognito-token\",\"id-identity\":\"us-east-1:job-"
                + userId + "\",\"user\":" + user + "}}");
        backend.put("GET", "/users/me", "{\"results\":" + user + "}");
        String email = "user" + userId + "@example.com";
        NetworkHelper.SignIn(email, "secret", new SignInApiCallback(email, "secret"));
        // Waits for both the stored id and the Realm row with that identifier, so neither half of
        // the callback's work is still pending when the method returns.
        JobTest.waitFor(() -> AppPrefs.getLocalUserId() == userId && RealmManager.getDefaultRealm().where(UserAccount.class).equalTo("identifier", userId).findFirst() != null);
        return userId;
    }

    /** Launches the activity the app started last (as the system would), checks its class, returns it resumed. */
    public static <T extends Activity> T launchStarted(Class<T> type) throws Exception {
        // Peeking leaves the intent queued; the get below is what takes it, so the wait does not
        // lose it.
        JobTest.waitFor(() -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
        // Compares class names only; a wrong screen fails here before anything is built.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lets the main looper's clock run on, so due frames (layout, animations) and delayed posts run, as time passes on a phone. */
    public static void frames(long millis) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Whether the app has sent a request with this method to a path that starts with the given one. */
    public static boolean called(String method, String path) {
        for (LocalBackend.Call call : JobTest.backend.calls()) {
            // A plain prefix match, without the query rule of SignedInJobTest.called: "/users"
            // also matches "/users/me".
            if (call.method().equals(method) && call.path().startsWith(path)) return true;
        }
        return false;
    }
}
