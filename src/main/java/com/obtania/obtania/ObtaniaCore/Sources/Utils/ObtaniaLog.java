package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.Context;
import android.util.Log;

import com.obtania.obtania.Database.LogRealmMigration;
import com.obtania.obtania.Database.ObtaniaRealmMigration;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.models.realm.ObtaniaLogItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ObtaniaLog {
    /**
     * The old log database is kept only so getObtaniaLogItems can delete it.
     */
    private static RealmConfiguration oldLogConfiguration = new RealmConfiguration.Builder().name("log.realm").schemaVersion(1).migration(new LogRealmMigration()).build();
    /**
     * Any change to the admin_log model must raise this schema version along with the matching
     * ObtaniaRealmMigration step.
     */
    private static RealmConfiguration logConfiguration = new RealmConfiguration.Builder().name("admin_log.realm").schemaVersion(42).migration(new ObtaniaRealmMigration()).build();

    public static void log(String message) {
        log("ObtaniaLog", message);
    }

    public static void log(Class clazz, String message) {
        log(clazz.getSimpleName(), message);
    }

    public static void log(Context context, String message) {
        log(context.getClass().getSimpleName(), message);
    }

    public static void log(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    /**
     * Prints a log statement to logcat and Crashlytics
     *
     * @param priority Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT
     * @param tag      The simple class name of the object logging
     * @param message  The logged message.
     */
    public static void log(int priority, String tag, String message) {
        log(priority, tag, message, true);
    }

    /**
     * Same as normal log(), but doesn't send the message to Crashlytics. This can be used
     * for cases that are likely to be extremely noisy (such as mesh), where the logs might
     * overwhelm the message limits or disconnect the device from the network for an extended
     * period of time.
     */
    public static void logWithoutCrashlytics(String message ) {
        logWithoutCrashlytics("ObtaniaLog", message);
    }

    public static void logWithoutCrashlytics(String tag, String message) {
        logWithoutCrashlytics(Log.DEBUG, tag, message);
    }

    public static void logWithoutCrashlytics(int priority, String tag, String message) {
        log(priority, tag, message, false);
    }

    /**
     * Prints a log statement to logcat and Crashlytics
     *
     * @param tag                   The simple class name of the object logging
     * @param message               The logged message.
     * @param sendMessageToCrashlytics  Wheter or not to send the log message to Crashlytics.
     */
    public static void log(int priority, String tag, String message, boolean sendMessageToCrashlytics) {
        log(priority, tag, message, sendMessageToCrashlytics, false);
    }

    public static void logRealm(String message) {
        log(Log.DEBUG, "Realm", message, false, true);
    }

    /**
     * logToAdminLog is accepted but has no effect in this method.
     */
    public static void log(int priority, String tag, String message, boolean sendMessageToCrashlytics, boolean logToAdminLog) {

        // Messages sent to Crashlytics are not also written by the switch below, so whether they
        // reach logcat depends on Crashlytics core.log.
        if(sendMessageToCrashlytics) {
            ObtaniaApplication.getCrashlytics().core.log(priority, tag, message);
        } else {
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, message);
                    break;
                case Log.DEBUG:
                // Any priority not listed, including ASSERT, is logged at debug level.
                default:
                    Log.d(tag, message);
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
            }
        }
    }

    public static ArrayList<ObtaniaLogItem> getObtaniaLogItems() {
        try {
            // Deleting throws IllegalStateException while another instance of that realm is open;
            // this is only logged, and loading continues.
            Realm.deleteRealm(oldLogConfiguration);
            log("Deleted log.realm");
        } catch (IllegalStateException e) {
            log(e.toString());
        }
        // The realm instance is never closed here, and the returned items are still live Realm
        // objects tied to it.
        Realm realm = Realm.getInstance(logConfiguration);

        // The items come back sorted by timestamp, ascending.
        RealmResults<ObtaniaLogItem> fullLog = realm.where(ObtaniaLogItem.class).findAll().sort("timestamp");
        return fullLog == null ? new ArrayList<ObtaniaLogItem>() : new ArrayList<>(fullLog);
    }

}
