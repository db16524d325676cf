// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a frame of the Camera 2 API.
package com.microblink.hardware.camera;

import com.microblink.secured.Camera2FrameBase;
import com.microblink.secured.LazyValue;

final class Camera2Frame extends Camera2FrameBase {
    Camera2Frame(LazyValue lazyValue) {
        super(lazyValue);
    }
}
