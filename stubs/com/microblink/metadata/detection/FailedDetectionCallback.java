// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// told when detection fails.
package com.microblink.metadata.detection;

public interface FailedDetectionCallback {
    void onDetectionFailed();
}
