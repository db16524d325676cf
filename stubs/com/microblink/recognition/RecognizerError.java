// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the native recognizer failed to start.
package com.microblink.recognition;

public class RecognizerError extends RuntimeException {
    public RecognizerError(String message) {
        super(message);
    }
}
