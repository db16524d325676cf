/*
 * Holds mutable camera settings: the constructor fills in defaults, and each setter replaces one
 * value that the matching getter then returns. Two setters treat null specially: a null resolution
 * preset falls back to the default, and a null shake callback is ignored. Preview pixel count and
 * the pending-capture flag have no general setter; they can only be reset or cleared.
 */
package com.microblink.hardware.camera;

import com.microblink.hardware.accelerometer.ShakeCallback;
import com.microblink.secured.FrameFactory;
import com.microblink.view.surface.CameraSurface;

/**
 * configuration for camera
 */
public final class CameraConfig {

    /**
     * The setter maps null to VIDEO_RESOLUTION_DEFAULT, so this field stays non-null.
     */
    private VideoResolutionPreset videoResolutionPreset;
    /**
     * No setter assigns an arbitrary value here; it can only be restored to the constructor
     * default through resetPreviewPixelCount.
     */
    private int previewPixelCount;
    private boolean meteringEnabled, zoomEnabled, torchEnabled, frameDropEnabled, highResFrameCaptureEnabled;
    private ShakeCallback shakeCallback;
    private CameraType cameraType;
    private float zoomLevel;
    private CameraSurface surface;
    /**
     * Stored exactly as given, with no range check, so zero or negative limits are kept.
     */
    private int highResFrameLimit;
    /**
     * This class never sets the flag to true; it starts false and can only be cleared.
     */
    private boolean frameCapturePending;
    /**
     * Not set by the constructor, so it stays null until setCameraFrameFactory is called.
     */
    private FrameFactory frameFactory;

    public CameraConfig() {
        videoResolutionPreset = VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT;
        meteringEnabled = false;
        zoomEnabled = false;
        previewPixelCount = 230400;
        // A non-null placeholder lets getShakeCallback return a usable callback before any is set.
        shakeCallback = ShakeCallback.EMPTY;
        cameraType = CameraType.CAMERA_DEFAULT;
        zoomLevel = 0.0f;
        torchEnabled = false;
        surface = CameraSurface.SURFACE_DEFAULT;
        frameDropEnabled = false;
        // The limit starts at two; setHighResFrameLimit can change it, and high-res capture itself
        // starts disabled.
        highResFrameLimit = 2;
        highResFrameCaptureEnabled = false;
        frameCapturePending = false;
    }

    public final void setMeteringEnabled(boolean meteringEnabled) {
        this.meteringEnabled = meteringEnabled;
    }

    public final void setFrameDropEnabled(boolean enabled) {
        this.frameDropEnabled = enabled;
    }

    /**
     * Lowers the pending-capture flag; nothing in this class raises it again.
     */
    public final void clearFrameCapturePending() {
        this.frameCapturePending = false;
    }

    /**
     * The value is stored without a null check, unlike the preset and shake callback setters.
     */
    public final void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public final void setSurface(CameraSurface surface) {
        this.surface = surface;
    }

    /**
     * For example, passing null leaves getVideoResolutionPreset returning VIDEO_RESOLUTION_DEFAULT
     * rather than null.
     */
    public final void setVideoResolutionPreset(VideoResolutionPreset videoResolutionPreset) {
        if (videoResolutionPreset != null) {
            this.videoResolutionPreset = videoResolutionPreset;
        } else {
            this.videoResolutionPreset = VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT;
        }
    }

    public final void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public final void setTorchEnabled(boolean torchEnabled) {
        this.torchEnabled = torchEnabled;
    }

    /**
     * A null argument keeps the previous callback, so the field never becomes null through this
     * method.
     */
    public final void setShakeCallback(ShakeCallback shakeCallback) {
        if (shakeCallback != null) {
            this.shakeCallback = shakeCallback;
        }
    }

    /**
     * No null check, so passing null clears a previously set factory.
     */
    public final void setCameraFrameFactory(FrameFactory frameFactory) {
        this.frameFactory = frameFactory;
    }

    public final VideoResolutionPreset getVideoResolutionPreset() {
        return this.videoResolutionPreset;
    }

    public final boolean isMeteringEnabled() {
        return this.meteringEnabled;
    }

    public final boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public final boolean isTorchEnabled() {
        return torchEnabled;
    }

    public final boolean isFrameDropEnabled() {
        return this.frameDropEnabled;
    }

    public final int getHighResFrameLimit() {
        return this.highResFrameLimit;
    }

    public final boolean isHighResFrameCaptureEnabled() {
        return this.highResFrameCaptureEnabled;
    }

    public final CameraType getCameraType() {
        return this.cameraType;
    }

    public final ShakeCallback getShakeCallback() {
        return this.shakeCallback;
    }

    public final CameraSurface getSurface() {
        return this.surface;
    }

    public final FrameFactory getFrameFactory() {
        return this.frameFactory;
    }

    public final int getPreviewPixelCount() {
        return this.previewPixelCount;
    }

    public final boolean isFrameCapturePending() {
        return this.frameCapturePending;
    }

    public final float getZoomLevel() {
        return zoomLevel;
    }

    public final void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * Uses the same value as the constructor, so after this call getPreviewPixelCount matches a
     * fresh config.
     */
    public final void resetPreviewPixelCount() {
        this.previewPixelCount = 230400;
    }

    public final void setHighResFrameLimit(int limit) {
        this.highResFrameLimit = limit;
    }

    public final void setHighResFrameCaptureEnabled(boolean highResFrameCaptureEnabled) {
        this.highResFrameCaptureEnabled = highResFrameCaptureEnabled;
    }
}
