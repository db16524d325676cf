package com.obtania.obtania;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.stubs.backend.LocalBackend;
import com.obtania.stubs.backend.LocalBillingService;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The start: does under Robolectric what a phone does. Robolectric has created the Application from
 * the manifest; this creates the manifest's providers (the androidx.startup one runs the initializers), launches
 * the launcher activity, follows the activities it starts, then prints the screen and saves a
 * screenshot to target/start.png. Run it with: mvn -q test -Pstart
 * With -Dobtania.start.login=EMAIL:PASSWORD the phone holds a stored email login (as after an earlier
 * session), and the backend gets the data that login needs from start/stored-login.json (unless
 * -Dobtania.server.data names another file).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** A stored email login for the start, EMAIL:PASSWORD; none: a new user. */
    public static final String LOGIN = "obtania.start.login";
    /** How long a screen may work before the start takes it as the one it stays on. */
    private static final long WAIT_MS = Long.getLong("obtania.start.wait", 10_000L);

    /** The app's backend and MQTT broker on this machine, up before the Application reads their settings. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        JobTest.startStandIns();
    }

    @Test
    public void start() throws Exception {
        // Providers go first: the androidx.startup initializers they run must be in place before
        // storeLogin writes the encrypted preferences.
        JobTest.createProviders();
        JobTest.printUncaughtExceptions();
        JobTest.bindableServices();
        LocalBillingService.shared().install(RuntimeEnvironment.getApplication());
        // The stored login of an earlier session (the app's preferences encrypt it once the initializers have run).
        String login = System.getProperty(LOGIN);
        // An empty property counts as no login, which is the new-user start.
        if (login != null && !login.isEmpty()) {
            storeLogin(login);
        }

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launch);
        // The five-hop cap keeps screens that keep starting one another from running forever; the
        // loop ends early when a screen starts nothing within WAIT_MS.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = waitForStartedActivity(activity);
            if (next == null) {
                break;
            }
            // The earlier activity is left as it is, not finished; only the newest one is printed
            // and drawn.
            activity = launch(next);
        }
        // Lets the final screen run its delayed work before it is drawn.
        idle();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        View root = activity.getWindow().getDecorView();
        // Never below 1, since createBitmap rejects a zero size; a window that was never laid out
        // gives a 1x1 image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Only the activity's window is drawn; dialogs over it are not in the image.
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must already exist
        // there.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        for (LocalBackend.Call call : LocalBackend.shared().calls()) {
            System.out.println("Backend: " + call.method() + " " + call.path());
        }
    }

    /**
     * Leaves an email login on the phone, as the log-in screen stores it, and gives the backend the
     * account's data.
     */
    private static void storeLogin(String login) throws Exception {
        // A limit of 2 keeps colons in the password: "me:pa:ss" gives "me" and "pa:ss". With no
        // colon, the password is empty.
        String[] emailAndPassword = login.split(":", 2);
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.storeLoginType(2);
        prefs.storeEmail(emailAndPassword[0]);
        prefs.storePassword(emailAndPassword.length > 1 ? emailAndPassword[1] : "");
        System.out.println("Stored login: " + emailAndPassword[0]);
        // The bundled resource is read only when no other data file was named; putAll loads its
        // answers into the shared backend.
        if (System.getProperty(LocalBackend.DATA) == null) {
            try (Reader json = new InputStreamReader(
                    StartApp.class.getResourceAsStream("/start/stored-login.json"), StandardCharsets.UTF_8)) {
                LocalBackend.shared().putAll(json);
            }
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("Launching " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Runs the main looper while the screen works (its requests and database work run on other threads),
     * until it starts another activity or WAIT_MS pass; returns that activity's intent, or null.
     */
    private static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            // Runs what is due now; unlike idle(), this does not move the looper's clock.
            ShadowLooper.idleMainLooper();
            // The activity's own queue is read first, then the application's, because an activity
            // may be started through either context.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            // With the default 10000 ms, this polls about 100 times before giving up.
            Thread.sleep(100);
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds, about two seconds of real time, let background work finish; then the
        // clock jumps one second so delayed posts and animations run.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void print(View view, String indent) {
        // A hidden or gone view keeps its whole subtree out of the print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only resource ids have names (generated view ids are small numbers).
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0
                ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither a named id nor text are not printed, though their children still are.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
