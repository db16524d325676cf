// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a camera frame for recognition.
package com.microblink.secured;

public interface Frame {
}
