// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the camera can't autofocus.
package com.microblink.hardware.camera;

public class AutoFocusRequiredButNotSupportedException extends RuntimeException {
    public AutoFocusRequiredButNotSupportedException(String message) {
        super(message);
    }
}
