// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// how the preview fills its view.
package com.microblink.view;

public enum CameraAspectMode {
    ASPECT_FIT, ASPECT_FILL
}
