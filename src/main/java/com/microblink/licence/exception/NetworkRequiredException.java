/*
 * Signals that a licence needs online validation while the device is offline.
 */
package com.microblink.licence.exception;

import androidx.annotation.Keep;

@Keep
public class NetworkRequiredException extends LicenceKeyException {
    public NetworkRequiredException() {
        super("Device is offline but licence requires online validation");
    }
}
