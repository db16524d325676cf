// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a frame of the Camera 1 API.
package com.microblink.secured;

public abstract class CameraFrame implements Frame {
    protected final int width;
    protected final int height;
    protected final int rotation;
    protected final FrameFormat format;
    protected final FrameListener listener;

    protected CameraFrame(int width, int height, int rotation, FrameFormat format, FrameListener listener) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        this.listener = listener;
    }
}
