package com.jalvolia.zoom.sdk;

/**
 * Interface to respond to the SDK's additional callbacks that indicate whether or not the FaceMap successfully uploaded.
 */
public interface ZoomFaceMapResultCallback {
    /**
     * Call this method if you wish to proceed to the next screen.
     */
    void succeed();

    /**
     * Call this method if you wish to retry.
     */
    void retry();

    /**
     * Call this method if you wish to cancel.
     */
    void cancel();

    /**
     * Update the progress bar during the upload process.
     *
     * @param uploadedPercent relative progress of the FaceMap upload process.
     */
    void uploadProgress(float uploadedPercent);
}
