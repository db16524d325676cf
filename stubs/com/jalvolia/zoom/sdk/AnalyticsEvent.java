// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The session events the SDK reports (EventCache sends them only once a licence was accepted).
package com.jalvolia.zoom.sdk;

enum AnalyticsEvent {
    SESSION_START, SUCCESS, INTERRUPTED, UNSUCCESSFUL;

    // Events after the start belong to a session and carry its id.
    boolean hasSession() {
        return this != SESSION_START;
    }
}
