package com.jalvolia.zoom.sdk;

enum ZoomResult {
    ZOOM_CLOSE,

    ZOOM_FAR,

    PROCESSING_COMPLETE_TIMED_OUT,

    PROCESSING_COMPLETE_SUCCESS,

    PROCESSING_COMPLETE_FAILURE,

    PROCESSING_COMPLETE_STILL_COMPUTING;

    // True once processing has finished with either a success or a failure.
    boolean isComplete() {
        return this == PROCESSING_COMPLETE_FAILURE || this == PROCESSING_COMPLETE_SUCCESS;
    }
}
