package com.obtania.obtania.classes.viewcontrollers.home;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.Intent;
import android.view.View;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.core.prefs.AppPrefs;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Base of the Home jobs' tests: the phone holds an email login from an earlier session, so the splash signs in and
 * opens Home, as at start (the account's data: the start's stored-login.json).
 */
public abstract class HomeJobTest extends JobTest {
    @Override
    @Before
    public void startApp() throws Exception {
        super.startApp();
        bindableServices();
        try (Reader json = new InputStreamReader(HomeJobTest.class.getResourceAsStream("/start/stored-login.json"), StandardCharsets.UTF_8)) {
            backend.putAll(json);
        }
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.storeLoginType(2);
        prefs.storeEmail("starter@example.com");
        prefs.storePassword("secret");
    }

    /** Launches the app as the phone does and follows the splash to Home (sign-in and refresh take a while here). */
    protected HomeActivity openHome() throws Exception {
        Activity splash = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        for (int i = 0; i < 300 && Shadows.shadowOf(splash).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(100);
        }
        Intent next = Shadows.shadowOf(splash).peekNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        HomeActivity home = (HomeActivity) launch(next);
        splash.finish();
        idle();
        return home;
    }

    /**
     * Creates the manifest's services and hands each one's binder to the app's bindService, as the system does when
     * the app binds a service of its own (Robolectric connects with a null binder); as the start does.
     */
    @SuppressWarnings("unchecked")
    private static void bindableServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
            Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), service.name));
            Service instance = Robolectric.buildService((Class<? extends Service>) Class.forName(service.name), intent).create().get();
            IBinder binder = instance.onBind(intent);
            if (binder != null) {
                Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            }
        }
    }

    /** Launches the activity an intent names, as the system does. */
    protected static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles until the activity shows a view holding the text. */
    protected static View waitForText(Activity activity, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            java.util.ArrayList<View> views = new java.util.ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : views) {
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
