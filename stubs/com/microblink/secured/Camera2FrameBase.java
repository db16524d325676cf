// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a frame of the Camera 2 API.
package com.microblink.secured;

public abstract class Camera2FrameBase implements Frame {
    protected final LazyValue lazyValue;

    protected Camera2FrameBase(LazyValue lazyValue) {
        this.lazyValue = lazyValue;
    }
}
