// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a licence key that is refused.
package com.microblink.licence.exception;

public class LicenceKeyException extends RuntimeException {
    public LicenceKeyException(String message) {
        super(message);
    }
}
