// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The base of the camera classes (the legacy controller, the preview and the overlay), and what they note about the
// chosen preview for the session's reports.
package com.jalvolia.zoom.sdk;

import android.app.Activity;

abstract class ActivityUtils {
    static float aspectRatio = 0f;
    static String resolution = "";
    // The last camera state noted for reports.
    static String currentState = "";

    // The preview size the camera classes use (width, height).
    static ColorStyler getColorStyler() {
        return CameraController.getPreviewSize();
    }

    // An activity that is gone or going.
    static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
