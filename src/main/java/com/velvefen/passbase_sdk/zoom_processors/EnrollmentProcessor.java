/*
 * Runs one face-scan enrollment: the constructor fetches a session token and launches the scan
 * session, and the SDK then hands the finished session to processZoomSessionResultWhileZoomWaits.
 * That method either cancels an incomplete session or sends the face map to the server, mapping
 * the reply through ServerResultHelpers to succeed, retry or cancel on the SDK callback. The
 * shared ZoomGlobalState flag starts false for each enrollment and becomes true only on success.
 */
package com.velvefen.passbase_sdk.zoom_processors;

import android.content.Context;

import com.jalvolia.zoom.sdk.ZoomCustomization;
import com.jalvolia.zoom.sdk.ZoomFaceMapProcessor;
import com.jalvolia.zoom.sdk.ZoomFaceMapResultCallback;
import com.jalvolia.zoom.sdk.ZoomSessionActivity;
import com.jalvolia.zoom.sdk.ZoomSessionResult;
import com.jalvolia.zoom.sdk.ZoomSessionStatus;
import com.velvefen.passbase_sdk.R;
import com.velvefen.passbase_sdk.data.APILog;

import org.json.JSONObject;

public class EnrollmentProcessor extends Processor implements ZoomFaceMapProcessor {

    private Context contextM = null;
    /**
     * Set true only when the server reply maps to Succeed; nothing in this class sets it back to
     * false.
     */
    private boolean _isSuccess = false;

    /*
     * Setup some face-scan specific constants.
     */
    public static String AUTH_KEY = "";
    public static String BUNDLE_NAME = "";
    ZoomFaceMapResultCallback zoomFaceMapResultCallback;
    ZoomSessionResult latestZoomSessionResult;
    public static Runnable error400Callback = new Runnable() {
        public void run() {
        }
    };

    public EnrollmentProcessor(final Context context, final SessionTokenErrorCallback sessionTokenErrorCallback) {
        // Reset at the start of every enrollment, and set true on success.
        ZoomGlobalState.isRandomUsernameEnrolled = false;
        contextM = context;
        // The session launches only after a token arrives; if fetching fails, the caller's error
        // callback runs and no session starts.
        NetworkingHelpers.getSessionToken(new NetworkingHelpers.SessionTokenCallback() {
            @Override
            public void onResponse(final String sessionToken) {
                ZoomSessionActivity.createAndLaunchZoomSession(context, EnrollmentProcessor.this, sessionToken);
            }

            @Override
            public void onError() {
                sessionTokenErrorCallback.onError();
            }
        });
    }

    @Override
    public void processZoomSessionResultWhileZoomWaits(final ZoomSessionResult zoomSessionResult, final ZoomFaceMapResultCallback zoomFaceMapResultCallback) {

        this.latestZoomSessionResult = zoomSessionResult;
        this.zoomFaceMapResultCallback = zoomFaceMapResultCallback;
        NetworkingHelpers.cancelPendingRequests();
        // A session that did not complete successfully is not sent to the server; the callback is
        // cancelled, the stored reference cleared and a debug log records the close.
        if (zoomSessionResult.getStatus() != ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
            zoomFaceMapResultCallback.cancel();
            this.zoomFaceMapResultCallback = null;
            NetworkingHelpers.sendLog("zoom_closed", APILog.APILogType.DEBUG, "");
            return;
        }

        NetworkingHelpers.getEnrollmentResponseFromZoomServer(zoomSessionResult, zoomFaceMapResultCallback, new JalvoLiaManagedAPICallback() {

            @Override
            public void onResponse(JSONObject responseJSON) {
                UXNextStep nextStep = ServerResultHelpers.getEnrollmentNextStep(responseJSON);
                if (nextStep == UXNextStep.Succeed) {
                    _isSuccess = true;
                    // The success message is overridden before succeed() is called, so the result
                    // screen shows this text.
                    ZoomCustomization.overrideResultScreenSuccessMessage = contextM.getString(R.string.jalvolia_liveness_passed);
                    ZoomGlobalState.isRandomUsernameEnrolled = true;
                    zoomFaceMapResultCallback.succeed();
                }
                else if (nextStep == UXNextStep.Retry) {
                    zoomFaceMapResultCallback.retry();
                }
                else {
                    zoomFaceMapResultCallback.cancel();
                }
            }
        });

    }
}
