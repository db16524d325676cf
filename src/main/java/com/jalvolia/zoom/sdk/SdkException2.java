/*
 * Checked SDK exception; causedByIllegalAccess tells whether its cause is an
 * IllegalAccessException.
 */
package com.jalvolia.zoom.sdk;

final class SdkException2 extends Exception {
    /**
     * Takes the cause's message as its own.
     */
    SdkException2(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    SdkException2(String message) {
        super(message);
    }

    SdkException2(String message, Throwable cause) {
        super(message, cause);
    }

    final boolean causedByIllegalAccess() {
        return getCause() instanceof IllegalAccessException;
    }
}
