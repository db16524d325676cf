// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The session's capture settings and the screen measures the layout scales by.
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

final class CaptureSettings {
    enum ImageResolution {
        DISABLED, HEIGHT_640, FULL_RESOLUTION
    }

    static String baseUrl = null;
    static String defaultValue = "";
    static String hashKey = "";
    static String sessionName = "";
    static int sessionOption = 0;
    static int sessionMode = 0;
    static int timeoutSeconds = 60;
    static long intervalMillis = 1;
    static boolean extraImagesEnabled = false;
    static ImageResolution imageResolution = ImageResolution.HEIGHT_640;
    private static boolean auditTrailEnabled = true;
    private static boolean enabled = false;

    private CaptureSettings() {
    }

    static void initialize(Context context) {
        DimensionUtils.updateDisplayMetrics(context);
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    static float getScreenWidth() {
        return metrics().widthPixels;
    }

    static float getScreenHeight() {
        return metrics().heightPixels / metrics().density;
    }

    // Height over width, so 16:9 portrait gives 1.7777778.
    static float getScreenAspectRatio() {
        DisplayMetrics m = metrics();
        return m.widthPixels == 0 ? 1.7777778f : (float) Math.max(m.heightPixels, m.widthPixels) / Math.min(m.heightPixels, m.widthPixels);
    }

    static float getScreenRatio() {
        return getScreenAspectRatio();
    }

    // Events are sent only once a licence was accepted, which the licence server's stand-in never does.
    static boolean isEnabled() {
        return enabled;
    }

    static boolean isAuditTrailEnabled() {
        return auditTrailEnabled;
    }

    static boolean shouldShowNonProductionNotice() {
        return false;
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    // The online licence check: the licence server's stand-in refuses, so nothing is enabled.
    static void checkLicenseOnline() {
        enabled = false;
    }
}
