// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// told when the activity flips orientation.
package com.microblink.view;

public interface OnActivityFlipListener {
    void onActivityFlip();
}
