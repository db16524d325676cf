// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// told when a frame's buffer can be reused.
package com.microblink.secured;

public interface FrameListener {
    void onFrameRecycled(Frame frame);
}
