/*
 * Describes a camera that is opened with a config and a listener, can start and stop its preview,
 * and is then disposed of. It also covers torch, zoom, focus and orientation controls. Events
 * travel back through the nested listener.
 */
package com.microblink.hardware.camera;

import android.content.Context;
import android.graphics.Rect;

import com.microblink.hardware.SuccessCallback;
import com.microblink.hardware.accelerometer.ShakeCallback;

/**
 * Interface for a camera controller.
 */

public interface CameraController {

    void open(Context context, CameraConfig cameraConfig, CameraListener cameraListener);

    boolean isOpened();

    void dispose();

    void startPreview();

    void stopPreview();

    boolean isTorchOn();

    void setZoomLevel(float scaleFactor);

    void triggerAutofocus();

    Boolean isAutofocusSupported();

    void setTorchState(final boolean on, final SuccessCallback callback);

    CameraInfo getCameraInfo();

    CameraType getOpenedCameraType();

    void setFocusAreas(Rect[] areas);

    void setShakeCallback(ShakeCallback shakeCallback);

    int getCameraSensorOrientation();

    /**
     * Receives events from the controller that was given this listener in open: opening, preview
     * start, preview size changes and errors.
     */
    interface CameraListener {
        void onPreviewSizeChanged(int width, int height);

        void onCameraOpened();

        void onPreviewStarted();

        void onCameraError(Throwable exc);
    }
}
