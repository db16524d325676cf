/*
 * Empty type handed to each ID scan processor together with its scan result.
 */
package com.jalvolia.zoom.sdk;

public interface ZoomIDScanResultCallback {
}
