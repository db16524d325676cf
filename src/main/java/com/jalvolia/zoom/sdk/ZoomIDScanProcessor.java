package com.jalvolia.zoom.sdk;

/*
Implement this interface to receive ID scan results.
*/
public interface ZoomIDScanProcessor {

    /**
     * Called with the scan result while the session stays open; the callback is how this processor
     * hands control back.
     */
    void processZoomIDScanResultWhileZoomWaits(ZoomIDScanResult zoomIDScanResult, ZoomIDScanResultCallback zoomIdScanResultCallback);
}
