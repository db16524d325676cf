// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the camera view that runs recognizers. No camera opens here (nor can a scan start without a licence): it
// reports that the camera couldn't start and shows nothing.
package com.microblink.view.recognition;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.hardware.SuccessCallback;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.metadata.MetadataCallbacks;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.CameraEventsListener;
import com.microblink.view.OrientationAllowedListener;

public class RecognizerRunnerView extends FrameLayout {
    private CameraEventsListener cameraEventsListener;
    private Orientation initialOrientation = Orientation.ORIENTATION_PORTRAIT;
    private boolean pinchToZoomAllowed;

    public RecognizerRunnerView(Context context) {
        super(context);
    }

    public RecognizerRunnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void create() {
    }

    public void start() {
    }

    /**
     * This stub only reports an error to the camera listener, while the SDK's view opens the
     * camera here and starts the preview.
     */
    public void resume() {
        if (cameraEventsListener != null) cameraEventsListener.onError(new IllegalStateException("No camera"));
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    public void pauseScanning() {
    }

    public void resumeScanning(boolean resetState) {
    }

    public void captureHighResImage(HighResImageListener listener) {
    }

    /**
     * This stub always reports failure, where the SDK's view switches the torch on cameras that
     * have one.
     */
    public void setTorchState(boolean on, SuccessCallback callback) {
        if (callback != null) callback.onOperationDone(false);
    }

    public boolean isCameraTorchSupported() {
        return false;
    }

    public void setMeteringAreas(RectF[] areas, boolean rotateWithDevice) {
    }

    public void changeConfiguration(Configuration configuration) {
    }

    public int getHostScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public Orientation getInitialOrientation() {
        return initialOrientation;
    }

    public void setInitialOrientation(Orientation orientation) {
        initialOrientation = orientation;
    }

    public void setForceUseLegacyCamera(boolean force) {
    }

    public void setRecognizerBundle(RecognizerBundle bundle) {
    }

    public void setCameraType(CameraType type) {
    }

    public void setAspectMode(CameraAspectMode mode) {
    }

    public void setScanResultListener(ScanResultListener listener) {
    }

    public void setCameraEventsListener(CameraEventsListener listener) {
        cameraEventsListener = listener;
    }

    public boolean isPinchToZoomAllowed() {
        return pinchToZoomAllowed;
    }

    public void setPinchToZoomAllowed(boolean allowed) {
        pinchToZoomAllowed = allowed;
    }

    public void setHighResFrameCaptureEnabled(boolean enabled) {
    }

    public void setOrientationAllowedListener(OrientationAllowedListener listener) {
    }

    public void setMetadataCallbacks(MetadataCallbacks callbacks) {
    }

    /**
     * The rotatable argument is ignored, so added views never turn with the device as the SDK's do
     * when it is true.
     */
    public void addChildView(View view, boolean rotatable) {
        if (view != null) addView(view);
    }
}
