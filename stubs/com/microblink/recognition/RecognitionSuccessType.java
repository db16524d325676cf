// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// how a scan ended.
package com.microblink.recognition;

public enum RecognitionSuccessType {
    UNSUCCESSFUL, SUCCESSFUL, PARTIAL, STAGE_SUCCESSFUL
}
