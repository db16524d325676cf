/*
 * Launches a session by storing the caller's processors in static fields and then starting this
 * activity for a result with request code 1002. The caller later reads the ZoomSessionResult out
 * of the returned Intent. Because the processors are static, each launch replaces those of the
 * previous one.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/*
ZoOm user interface; use this class to launch a session
*/
public final class ZoomSessionActivity extends ZoomSessionActivityImpl {

    static ZoomFaceMapProcessor faceMapProcessor;
    static ZoomIDScanProcessor idScanProcessor;

    /**
     * Face-map-only launch that passes a null ID scan processor.
     */
    public static void createAndLaunchZoomSession(Context callingActivity, ZoomFaceMapProcessor valueProc, String customSessionToken) {
        createAndLaunchZoomSession(callingActivity, valueProc, null, customSessionToken);
    }

    public static ZoomSessionResult getZoomSessionResultFromActivityResult(Intent intent) {
        // Returns null when the Intent lacks the result extra.
        return intent.getParcelableExtra("zoomsdk.signup.sessionResult");
    }

    /**
     * callingActivity must really be an Activity, because the cast before startActivityForResult
     * fails otherwise.
     */
    public static void createAndLaunchZoomSession(Context callingActivity, ZoomFaceMapProcessor valueProc, ZoomIDScanProcessor idScanProcessor, String customSessionToken) {
        Intent intent = new Intent(callingActivity, ZoomSessionActivity.class);
        // A null token leaves the extra out entirely.
        if(customSessionToken != null) {
            intent.putExtra("zoom.serverSessionToken", customSessionToken);
        }

        // Both processors are set before the activity starts, so the new session can read them.
        faceMapProcessor = valueProc;
        ZoomSessionActivity.idScanProcessor = idScanProcessor;
        ((Activity)callingActivity).startActivityForResult(intent, 1002);
    }
}
