// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk, not in the tree and not served; a
// native SDK): the activity base of the session screen (ZoomSessionActivityImpl) that its fragments and camera classes
// talk to. It keeps the camera permission state; the session steps are the in-tree subclass's. No session reaches it
// here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
package com.jalvolia.zoom.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

abstract class CameraHost extends Activity {
    enum PermissionStatus {
        GRANTED, DENIED, NOT_DETERMINED
    }

    // Set while a camera request the system shows is unanswered (that dialog takes the focus: no context switch).
    private boolean permissionRequestPending = false;

    final PermissionStatus getCameraPermissionStatus() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return PermissionStatus.GRANTED;
        }
        return permissionRequestPending ? PermissionStatus.DENIED : PermissionStatus.NOT_DETERMINED;
    }

    final boolean isPermissionDenied() {
        return permissionRequestPending && getCameraPermissionStatus() != PermissionStatus.GRANTED;
    }

    final void clearPermissionRequest() {
        permissionRequestPending = false;
    }

    // The session steps, in the session activity.
    abstract void restartZoomFlow();

    abstract void restartZoomSession();

    abstract void markResumed();

    abstract void showVersionWarningOrStart();

    abstract void onLandscapeDetected();

    public abstract void onSuccess();

    abstract void onPermissionDenied();

    abstract void onUnknownError();

    abstract void onTimeout();

    abstract void onZoomSessionComplete(boolean success, ZoomFaceBiometricMetrics metrics);

    abstract void onSessionEnded(boolean timedOut);

    abstract void onContextSwitch();

    abstract void onCameraError(String message);

    abstract void cancelCurrentSession(boolean viaHardwareButton);

    // What the dialogs and the retry and result screens report.
    final void exitRetryScreen(boolean timedOut) {
        onSessionEnded(timedOut);
    }

    final void startRetrySession() {
        restartZoomSession();
    }

    final void onDialogCompleted() {
        restartZoomFlow();
    }

    final void onDialogCancelled(boolean viaHardwareButton) {
        cancelCurrentSession(viaHardwareButton);
    }

    final void onUploadTimeout() {
        onTimeout();
    }
}
