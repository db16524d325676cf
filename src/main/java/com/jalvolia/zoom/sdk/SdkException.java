/*
 * Checked exception built from a message, from a cause whose message it copies, or from both.
 */
package com.jalvolia.zoom.sdk;

final class SdkException extends Exception {
    SdkException(String message) {
        super(message);
    }

    SdkException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
