/*
 * Sends app log messages either to the Crashlytics breadcrumb log or to Logcat, never both,
 * through a chain of overloads that all end in the five-argument log. The plain log overloads
 * default to DEBUG priority with Crashlytics propagation on, while logWithoutCrashlytics and
 * logRealm turn it off and so write to Logcat. Exceptions take a separate path that writes to
 * Logcat and records a non-fatal report.
 */
package com.obtania.obtania.core.log;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ObtaniaLog {

    public static void log(String message) {
        log("ObtaniaLog", message);
    }

    /**
     * Writes the stack trace to Logcat at error level and also records it as a non-fatal
     * Crashlytics report.
     */
    public static void logCrashlyticsException(Throwable exception) {
        Log.e("ObtaniaLog", "An error has occurred. Logging to crashlytics", exception);
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static void debugOnly(String tag, String message) {
    }

    public static void debugOnly(String message) {
    }

    public static void logRealm(String message) {
        // Goes to Logcat at debug level under the tag "Realm", never to Crashlytics.
        log(Log.DEBUG, "Realm", message, false, true);
    }

    public static void logWithoutCrashlytics(String message) {
        logWithoutCrashlytics("ObtaniaLog", message);
    }

    public static void log(Context context, String message) {
        // The tag is the context's simple class name, so an activity class named HomeActivity
        // gives the tag "HomeActivity".
        log(context.getClass().getSimpleName(), message);
    }

    public static void logWithoutCrashlytics(String tag, String message) {
        logWithoutCrashlytics(Log.DEBUG, tag, message);
    }

    public static void log(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void logWithoutCrashlytics(int priority, String tag, String message) {
        log(priority, tag, message, false);
    }

    public static void log(int priority, String tag, String message) {
        log(priority, tag, message, true);
    }

    public static void log(int priority, String tag, String message, boolean allowPropagateToCrashlytics) {
        log(priority, tag, message, allowPropagateToCrashlytics, false);
    }

    public static void log(int priority, String tag, String message, boolean allowPropagateToCrashlytics, boolean isRealmRelated) {
        // With propagation on, the message is stored only as a Crashlytics line "tag: message" and
        // the priority is ignored.
        if (allowPropagateToCrashlytics) {
            String line = tag + ": " + message;
            FirebaseCrashlytics.getInstance().log(line);
        } else {
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, message);
                    break;
                case Log.INFO:
                    Log.i(tag, message);
                    break;
                case Log.WARN:
                    Log.w(tag, message);
                    break;
                case Log.ERROR:
                    Log.e(tag, message);
                    break;
                // DEBUG, ASSERT and any unknown priority all go to Log.d.
                default:
                    Log.d(tag, message);
                    break;
            }
        }
    }

}
