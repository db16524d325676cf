// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a licence key that the licence check refuses.
package com.microblink.licence.exception;

public class InvalidLicenceKeyException extends LicenceKeyException {
    public InvalidLicenceKeyException(String message) {
        super(message);
    }
}
