/*
 * Base type for scan processors, supplying a callback for session-token fetch failures.
 */
package com.velvefen.passbase_sdk.zoom_processors;

public abstract class Processor {
    public interface SessionTokenErrorCallback {
        void onError();
    }
}
