// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// how an ID scan ended.
package com.jalvolia.zoom.sdk;

public enum ZoomIDScanStatus {
    SUCCESS, USER_CANCELED, TIMED_OUT, CONTEXT_SWITCH, CAMERA_ERROR, LANDSCAPE_MODE_NOT_ALLOWED
}
