// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// makes camera frames.
package com.microblink.secured;

public interface FrameFactory {
    CameraFrame createCameraFrame(int width, int height, int rotation, FrameFormat format, FrameListener listener);

    Camera2FrameBase createCamera2Frame(LazyValue lazyYuv);

    default Frame createFrame(LazyValue lazyValue) {
        return createCamera2Frame(lazyValue);
    }
}
