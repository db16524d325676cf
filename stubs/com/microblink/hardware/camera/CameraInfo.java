// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the opened camera's type and sensor orientation.
package com.microblink.hardware.camera;

public class CameraInfo {
    private final CameraType cameraType;
    private final int sensorOrientation;

    public CameraInfo(CameraType cameraType, int sensorOrientation) {
        this.cameraType = cameraType;
        this.sensorOrientation = sensorOrientation;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public int getSensorOrientation() {
        return sensorOrientation;
    }
}
