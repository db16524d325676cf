// Stand-in for the Fyber SDK (com.fyber:fyber-sdk, not served): a request error.
package com.fyber.requesters;

public enum RequestError {
    DEVICE_NOT_SUPPORTED, CONNECTION_ERROR, SDK_NOT_STARTED, UNKNOWN_ERROR;

    public String getDescription() {
        return name();
    }
}
