// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a frame of the Camera 1 API.
package com.microblink.hardware.camera;

import com.microblink.secured.CameraFrame;
import com.microblink.secured.FrameFormat;
import com.microblink.secured.FrameListener;

final class Camera1Frame extends CameraFrame {
    Camera1Frame(int width, int height, int rotation, FrameFormat format, FrameListener listener) {
        super(width, height, rotation, format, listener);
    }
}
