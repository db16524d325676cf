package com.obtania.obtania.app.core;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;

import java.lang.ref.WeakReference;

/**
 * Keeps weak references to the most recently resumed activity.
 */
public class ApplicationActivityHolder {

    /**
     * Set only for ObtaniaBaseActivity instances; any other activity clears it, so it never points
     * to an older activity.
     */
    private static @Nullable WeakReference<ObtaniaBaseActivity> mostRecentlyResumedActivityWeakReference;

    /**
     * Holds whatever activity resumed last, of any type.
     */
    private static @Nullable WeakReference<AppCompatActivity> activityWeakReference;

    public static @Nullable AppCompatActivity getMostRecentlyResumedActivity() {
        if (activityWeakReference == null) {
            return null;
        }
        return activityWeakReference.get();
    }

    public static @Nullable ObtaniaBaseActivity getMostRecentlyResumedObtaniaBaseActivity() {
        if (mostRecentlyResumedActivityWeakReference == null) {
            return null;
        } else {
            return mostRecentlyResumedActivityWeakReference.get();
        }
    }

    /**
     * May return null before the first set call, or a reference whose referent has been collected.
     */
    public static WeakReference<ObtaniaBaseActivity> getMostRecentlyResumedObtaniaBaseActivityWeakReference() {
        return mostRecentlyResumedActivityWeakReference;
    }

    public static void setMostRecentlyResumedActivity(AppCompatActivity appCompatActivity) {
        activityWeakReference = new WeakReference<>(appCompatActivity);
        // Clears the Obtania reference so that getters never return an activity that is no longer
        // the most recent.
        mostRecentlyResumedActivityWeakReference = new WeakReference<>(null);
    }

    public static void setMostRecentlyResumedObtaniaBaseActivity(ObtaniaBaseActivity obtaniaBaseActivity) {
        activityWeakReference = new WeakReference<>(obtaniaBaseActivity);
        mostRecentlyResumedActivityWeakReference = new WeakReference<>(obtaniaBaseActivity);
    }

    /**
     * Null when no ObtaniaBaseActivity is the most recent or it has been collected.
     */
    public static @Nullable ObtaniaBaseFragment getCurrentObtaniaBaseFragment() {
        final @Nullable ObtaniaBaseActivity activity = getMostRecentlyResumedObtaniaBaseActivity();
        if (activity == null) {
            return null;
        }

        return activity.getCurrentObtaniaBaseFragment();
    }
}
