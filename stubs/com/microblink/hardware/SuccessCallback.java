// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// told whether a camera call succeeded.
package com.microblink.hardware;

public interface SuccessCallback {
    void onOperationDone(boolean success);
}
