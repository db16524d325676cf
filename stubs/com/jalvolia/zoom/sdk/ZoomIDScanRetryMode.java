// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// which side of the ID a retried scan takes again.
package com.jalvolia.zoom.sdk;

public enum ZoomIDScanRetryMode {
    FRONT, BACK
}
