// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// the SDK's state.
package com.jalvolia.zoom.sdk;

public enum ZoomSDKStatus {
    NEVER_INITIALIZED, INITIALIZED, NETWORK_ISSUES, INVALID_DEVICE_LICENSE_KEY_IDENTIFIER, VERSION_DEPRECATED,
    DEVICE_NOT_SUPPORTED, DEVICE_IN_LANDSCAPE_MODE, DEVICE_IN_REVERSE_PORTRAIT_MODE, LICENSE_EXPIRED_OR_INVALID,
    ENCRYPTION_KEY_INVALID
}
