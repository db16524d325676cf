/*
 * Looks up the app's own package with its receivers, creates one instance of each receiver class
 * by reflection, and registers that instance on the application context once for every intent
 * filter Robolectric's package manager parsed for it. Call it once after the Application exists: a
 * second call would register new instances beside the old ones, so every broadcast would reach a
 * receiver twice.
 */
package com.obtania.obtania;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * What a phone does with the manifest's receivers: each gets the broadcasts its intent filters name (Robolectric,
 * reading the linked resource package, parses them but delivers nothing to them by itself).
 */
public final class ManifestReceivers {
    private ManifestReceivers() {}

    public static void register() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
        // A package with no receivers gives a null array, which is read as empty, so the loop then
        // does nothing.
        for (ActivityInfo receiver : info.receivers == null ? new ActivityInfo[0] : info.receivers) {
            // The class needs a no-argument constructor; any reflection failure is thrown out of
            // register.
            BroadcastReceiver instance = (BroadcastReceiver) Class.forName(receiver.name).getDeclaredConstructor().newInstance();
            for (IntentFilter filter : Shadows.shadowOf(app.getPackageManager())
                    .getIntentFiltersForReceiver(new ComponentName(app.getPackageName(), receiver.name))) {
                app.registerReceiver(instance, filter);
            }
        }
    }
}
