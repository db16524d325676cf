// Stand-in for Filament (com.google.android.filament:filament-android, not served; a native renderer): a camera's exposure
// settings (Filament's defaults: f/16, 1/125 s, ISO 100).
package com.google.android.filament;

public class Camera {
    private float aperture = 16.0f;
    private float shutterSpeed = 1.0f / 125.0f;
    private float sensitivity = 100.0f;

    public void setExposure(float aperture, float shutterSpeed, float sensitivity) {
        this.aperture = aperture;
        this.shutterSpeed = shutterSpeed;
        this.sensitivity = sensitivity;
    }

    public float getAperture() {
        return aperture;
    }

    public float getShutterSpeed() {
        return shutterSpeed;
    }

    public float getSensitivity() {
        return sensitivity;
    }
}
