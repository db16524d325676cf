// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The lines of a diagnostic report. The SDK keeps their texts encoded; this stand-in names each line by its tag.
package com.jalvolia.zoom.sdk;

enum ReportTag {
    BASE_FIRST, BASE_SECOND, BASE_THIRD, BASE_FOURTH, RESULT_SUCCESS, RESULT_TIMED_OUT, USER_CANCELLED, USER_FAILED,
    EXTRA_FLAG, CONTEXT_SWITCH, SESSION_NOT_FLAGGED, SESSION_FLAGGED, LIVENESS_UNDETERMINED, LIVENESS_NOT_CALCULATED,
    LIVENESS_DETERMINED
}
