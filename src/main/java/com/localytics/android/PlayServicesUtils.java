/*
 * Detects once, when the class loads, which optional Google Play services and Firebase libraries
 * are on the classpath, and schedules or cancels one-off background work through
 * GcmNetworkManager. The static initializer probes each library by loading one class by name, and
 * the results stay fixed for the process. Scheduling and cancelling both need three things: GCM on
 * the classpath, Play services reporting SUCCESS on the device, and the service class found in the
 * manifest directly or through a subclass. If any check fails, scheduling logs an error and
 * cancelling does nothing.
 */
package com.localytics.android;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;

class PlayServicesUtils {

    private static final boolean GCM_IN_CLASSPATH;
    private static final boolean FCM_IN_CLASSPATH;
    private static final boolean LOCATION_IN_CLASSPATH;
    private static final boolean ADVERTISING_IN_CLASSPATH;
    static {
        boolean isGCMInClasspath = false;
        // Any Throwable counts as absent, not only ClassNotFoundException, so a linkage error
        // during loading also leaves the flag false.
        try {
            Class.forName("com.google.android.gms.gcm.GcmNetworkManager");
            isGCMInClasspath = true;
        } catch (Throwable ignored) {
        }
        GCM_IN_CLASSPATH = isGCMInClasspath;

        boolean isFCMInClasspath = false;
        try {
            Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            isFCMInClasspath = true;
        } catch (Throwable ignored) {
        }
        FCM_IN_CLASSPATH = isFCMInClasspath;

        boolean isLocationInClasspath = false;
        try {
            Class.forName("com.google.android.gms.location.LocationServices");
            isLocationInClasspath = true;
        } catch (Throwable ignored) {
        }
        LOCATION_IN_CLASSPATH = isLocationInClasspath;

        boolean isAdvertisingInClassPath = false;
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            isAdvertisingInClassPath = true;
        } catch (Throwable ignored) {
        }
        ADVERTISING_IN_CLASSPATH = isAdvertisingInClassPath;
    }

    static boolean isLocationAvailable() {
        return LOCATION_IN_CLASSPATH;
    }

    static boolean isGCMAvailable() {
        return GCM_IN_CLASSPATH;
    }

    static boolean isFCMAvailable() {
        return FCM_IN_CLASSPATH;
    }

    static boolean isAdvertisingAvailable() {
        return ADVERTISING_IN_CLASSPATH;
    }

    static void scheduleBackgroundTask(Context context, Class<? extends GcmTaskService> serviceClass, String tag, int networkType, Bundle extras) {
        // The service component is enabled before the checks, so it stays enabled even when the
        // task is not scheduled.
        ManifestUtil.enableClassInManifest(context, serviceClass);
        final boolean canUseGCMNetworkManager = canUseGCMNetworkManager(context);
        if (canUseGCMNetworkManager && isServiceInManifest(context, serviceClass)) {
            // setUpdateCurrent(true) makes a task with the same tag and service replace a pending
            // one instead of queuing a second copy.
            final OneoffTask task = new OneoffTask.Builder()
                .setService(serviceClass)
                .setExecutionWindow(0, 30) // setting window to 0 to 30 seconds
                .setTag(tag)
                .setUpdateCurrent(true)
                .setRequiredNetwork(networkType)
                .setRequiresCharging(false)
                .setExtras(extras)
                .build();

            GcmNetworkManager.getInstance(context).schedule(task);
        } else {
            // The message names the first failed check: when GCM is usable, the manifest lookup
            // must be what failed.
            Localytics.Log.e(String.format("Unable to schedule task %s. Task failed due to %s", tag, canUseGCMNetworkManager ? "Service not found in manifest" : "GCM not imported or unavailable on this device."));
        }
    }

    static void cancelBackgroundTask(Context context, String taskTag, Class<? extends GcmTaskService> serviceClass) {
        if (canUseGCMNetworkManager(context) && isServiceInManifest(context, serviceClass)) {
            GcmNetworkManager.getInstance(context).cancelTask(taskTag, serviceClass);
        }
    }

    private static boolean canUseGCMNetworkManager(Context context) {
        // The classpath flag is checked first, so the Play services API is only called when the
        // GCM library was found.
        return GCM_IN_CLASSPATH && isPlayServicesAvailableOnDevice(context);
    }

    private static boolean isPlayServicesAvailableOnDevice(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    private static boolean isServiceInManifest(final Context context, final Class serviceClass) {
        // Both ManifestUtil lookups are tried with the canonical name, and a match in either one
        // is enough.
        final String name = serviceClass.getCanonicalName();
        return ManifestUtil.isServiceInManifest(context, name) || ManifestUtil.isServiceSubclassedInManifest(context, name);
    }
}
