// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the pixel formats of camera frames.
package com.microblink.secured;

public enum FrameFormat {
    NV21, YUV_420_888
}
