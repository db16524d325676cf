package com.obtania.obtania;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.SignInApiCallback;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Base of the job tests that need a signed-in user: signs in through the app's own email sign-in (the log-in
 * screen's call), so the JWT, the local user id and the user in Realm are what the app stores, then opens screens
 * from the intents the app starts.
 */
public abstract class SignedInJobTest extends JobTest {
    protected static final int ME = 1001;
    protected static final String ME_JSON = "{\"id\": 1001, \"username\": \"me\", \"email\": \"me@example.com\","
            + " \"bday\": 946684800000, \"ts\": 1600000000000, \"c\": 0, \"verified\": true}";

    /** The signed-in user as the backend sends it (a test class may sign in someone else, a child, say). */
    protected String me() {
        return ME_JSON;
    }

    @Before
    public void signIn() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a7c0e1d2b3f4a69");
        backend.put("POST", "/users/signin", "{\"results\": {\"jwt\": \"job-jwt\", \"user\": " + me() + "}}");
        backend.put("GET", "/users/me", "{\"results\": " + me() + "}");
        NetworkHelper.SignIn("me@example.com", "secret", new SignInApiCallback("me@example.com", "secret"));
        waitFor(() -> AppPrefs.getLocalUserId() == ME && AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance()) != null);
        backend.calls().clear();
    }

    /** Launches the activity of an intent the app started, through its whole start-up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity the app asked to start (from any context), or a failure. */
    public static Intent nextStarted() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The next activity the given activity asked to start, or a failure. */
    public static Intent nextStarted(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The first shown view under root whose text is the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view under root of the given type, or null. */
    public static View find(View root, Class<? extends View> type) {
        if (type.isInstance(root) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the activity's window shows the text. */
    public static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the row (or button) showing the text: the nearest clickable view holding it. */
    public static void tapText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** A string of the app's resources. */
    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Whether the backend got a request of that method on that path (with or without a query). */
    public static boolean called(String method, String path) {
        return backend.calls().stream().anyMatch(call -> call.method().equals(method)
                && (call.path().equals(path) || call.path().startsWith(path + "?")));
    }
}
