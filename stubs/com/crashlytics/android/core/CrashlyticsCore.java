// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics, not served; retired for Firebase Crashlytics):
// its core; logs, exceptions and the user go on to Firebase Crashlytics.
package com.crashlytics.android.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsCore {
    public void log(int priority, String tag, String message) {
        // The priority is ignored and nothing reaches Logcat here; Fabric's version also wrote the
        // message to Logcat.
        FirebaseCrashlytics.getInstance().log(tag + ": " + message);
    }

    public void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public void setUserIdentifier(String identifier) {
        FirebaseCrashlytics.getInstance().setUserId(identifier == null ? "" : identifier);
    }

    public void setUserName(String name) {
        FirebaseCrashlytics.getInstance().setCustomKey("user_name", name == null ? "" : name);
    }

    public void setUserEmail(String email) {
        FirebaseCrashlytics.getInstance().setCustomKey("user_email", email == null ? "" : email);
    }
}
