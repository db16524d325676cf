package com.obtania.obtania;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;

import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.stubs.backend.LocalBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The phone of the start's stored login (user 1001, start/stored-login.json): the launcher opened, each started
 * activity followed to Home, services bindable as the system binds them.
 */
public final class StoredLogin {
    private StoredLogin() {}

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app opened from the launcher (or from a link, if given) with the stored login; returns Home. */
    public static HomeActivity startToHome(Uri link) throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5a7c0e1d2b3f4a69");
        bindableServices();
        AppPrefs prefs = AppPrefs.getInstance(app());
        prefs.storeLoginType(2);
        prefs.storeEmail("starter@example.com");
        prefs.storePassword("secret");
        try (InputStreamReader json = new InputStreamReader(
                StoredLogin.class.getResourceAsStream("/start/stored-login.json"), StandardCharsets.UTF_8)) {
            LocalBackend.shared().putAll(json);
        }
        Intent launch = link == null
                ? app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                : new Intent(Intent.ACTION_VIEW, link, app(), SplashScreenActivity.class);
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        return (HomeActivity) follow(null);
    }

    /** Launches each activity the app starts (the first must be the one named, if given) until it is on Home. */
    public static Activity follow(String first) throws Exception {
        Activity activity = null;
        for (int hop = 0; hop < 6 && !(activity instanceof HomeActivity); hop++) {
            Intent[] next = new Intent[1];
            JobTest.waitFor(() -> next[0] != null || (next[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
            if (first != null && hop == 0) {
                assertEquals(first, next[0].getComponent().getClassName());
            }
            activity = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        }
        return activity;
    }

    /** What the system does for bindService: the manifest's services answer with their binders (Paho's MqttService). */
    @SuppressWarnings("unchecked")
    public static void bindableServices() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
            Intent intent = new Intent().setComponent(new ComponentName(app().getPackageName(), service.name));
            Service instance = Robolectric.buildService((Class<? extends Service>) Class.forName(service.name), intent).create().get();
            IBinder binder = instance.onBind(intent);
            if (binder != null) {
                Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            }
        }
    }
}
