// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// which camera to open.
package com.microblink.hardware.camera;

public enum CameraType {
    CAMERA_DEFAULT, CAMERA_BACKFACE, CAMERA_FRONTFACE
}
