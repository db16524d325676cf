// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// screen orientations.
package com.microblink.hardware.orientation;

public enum Orientation {
    ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE_RIGHT, ORIENTATION_PORTRAIT_UPSIDE, ORIENTATION_LANDSCAPE_LEFT, ORIENTATION_UNKNOWN
}
