package com.obtania.obtania;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.SignInApiCallback;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Base of the collection and viewer job tests: signs in through the app's own email sign-in (what the log-in
 * screen calls), so the JWT, local user id and user in Realm are the ones the app stores, then opens Home as the
 * splash does after a sign-in.
 */
public abstract class SignedInJcollTest extends JobTest {
    protected static final int ME = 1001;
    protected static final String ME_JSON = "{\"id\": 1001, \"username\": \"me\", \"email\": \"me@example.com\","
            + " \"bday\": 946684800000, \"ts\": 1600000000000, \"c\": 0, \"verified\": true}";

    @Before
    public void signIn() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a7c0e1d2b3f4a69");
        backend.put("POST", "/users/signin", "{\"results\": {\"jwt\": \"job-jwt\", \"user\": " + ME_JSON + "}}");
        backend.put("GET", "/users/me", "{\"results\": " + ME_JSON + "}");
        bindableServices();
        // What fails on the main thread reaches the test with its cause (the crash reporter's handler has no default
        // handler to hand it to here).
        Thread.currentThread().setUncaughtExceptionHandler((thread, throwable) -> {
            throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
        });
        NetworkHelper.SignIn("me@example.com", "secret", new SignInApiCallback("me@example.com", "secret"));
        waitFor(() -> AppPrefs.getLocalUserId() == ME && AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance()) != null);
        backend.calls().clear();
    }

    /**
     * Creates the manifest's services and hands each one's binder to the app's bindService, as the system does
     * when the app binds a service of its own (Robolectric creates none and connects with a null binder).
     */
    @SuppressWarnings("unchecked")
    private static void bindableServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
            Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), service.name));
            Service instance = Robolectric.buildService((Class<? extends Service>) Class.forName(service.name), intent).create().get();
            IBinder binder = instance.onBind(intent);
            if (binder != null) {
                Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            }
        }
    }

    /** Home, as the splash opens it for a signed-in user. */
    protected static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        idle();
        return home;
    }

    /** Launches the activity of an intent the app started, through its whole start-up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity the app asked to start, from the activity or any other context, or null. */
    protected static Intent nextStarted(Activity from) {
        Intent intent = from == null ? null : Shadows.shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first shown view under root whose text is the given text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a list on the screen holds a row showing the text, scrolling each list through its rows as a user would. */
    protected static boolean listShows(Activity activity, String text) {
        if (shows(activity, text)) return true;
        java.util.List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        collectLists(activity.getWindow().getDecorView(), lists);
        for (androidx.recyclerview.widget.RecyclerView list : lists) {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < count && i < 30; i++) {
                list.scrollToPosition(i);
                idle();
                if (findText(list, text) != null) return true;
            }
        }
        return false;
    }

    private static void collectLists(View view, java.util.List<androidx.recyclerview.widget.RecyclerView> lists) {
        if (!view.isShown()) return;
        // A pager's own list holds its pages, not rows: a user swipes it, not scrolls it.
        if (view instanceof androidx.recyclerview.widget.RecyclerView && !(view.getParent() instanceof androidx.viewpager2.widget.ViewPager2)) lists.add((androidx.recyclerview.widget.RecyclerView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectLists(((ViewGroup) view).getChildAt(i), lists);
    }

    protected static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the nearest clickable view holding the text. */
    protected static void tapText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Lets the clock run while the app works, for at most ten seconds, until the condition holds (a phone's clock
     * moves: animation frames and delayed work run); fails if it never does.
     */
    protected static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** Debug: prints the calls and the shown texts. */
    protected static void dump(Activity activity) {
        for (com.obtania.stubs.backend.LocalBackend.Call c : backend.calls()) System.out.println("CALL " + c.method() + " " + c.path());
        dump(activity.getWindow().getDecorView(), "");
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() == View.GONE) return;
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + " #" + id + (view.getVisibility() != View.VISIBLE ? " INVISIBLE" : "") + " " + view.getWidth() + "x" + view.getHeight() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + " ");
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Whether the backend got a request of that method on that path (with or without a query). */
    protected static boolean called(String method, String path) {
        return backend.calls().stream().anyMatch(call -> call.method().equals(method)
                && (call.path().equals(path) || call.path().startsWith(path + "?")));
    }
}
