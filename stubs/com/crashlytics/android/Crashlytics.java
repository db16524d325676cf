// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics, not served; retired for Firebase Crashlytics):
// the kit; keys go on to Firebase Crashlytics, the library that replaced it.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static Crashlytics instance;
    public final CrashlyticsCore core = new CrashlyticsCore();

    public Crashlytics() {
        instance = this;
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    public static void setString(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value == null ? "" : value);
    }

    public static void setInt(String key, int value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }
}
