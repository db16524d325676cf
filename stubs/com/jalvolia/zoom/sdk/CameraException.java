// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// A camera that can't be opened or configured.
package com.jalvolia.zoom.sdk;

// Unchecked: the session catches it around camera calls that may or may not declare it.
final class CameraException extends RuntimeException {
    CameraException(String message) {
        super(message);
    }

    CameraException(Throwable cause) {
        super(cause);
    }

    CameraException(String message, Throwable cause) {
        super(message, cause);
    }
}
