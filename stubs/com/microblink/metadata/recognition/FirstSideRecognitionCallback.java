// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// told when the first side of a document is read.
package com.microblink.metadata.recognition;

public interface FirstSideRecognitionCallback {
    void onFirstSideRecognitionFinished();
}
