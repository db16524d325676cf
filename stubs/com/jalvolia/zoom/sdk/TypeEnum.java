// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The feedback bar's hints about the face's position.
package com.jalvolia.zoom.sdk;

enum TypeEnum {
    FACE_NOT_FOUND, HOLD_STEADY, MOVE_FACE_CLOSER, MOVE_FACE_EVEN_CLOSER, MOVE_FACE_FURTHER_AWAY, MOVE_FACE_AWAY_A_LITTLE,
    FACE_CENTERED_TOO_FAR_TOP, FACE_CENTERED_TOO_FAR_BOTTOM, FACE_CENTERED_TOO_FAR_LEFT, FACE_CENTERED_TOO_FAR_RIGHT,
    FACE_ROTATED_TOO_FAR_LEFT, FACE_ROTATED_TOO_FAR_RIGHT, MOVE_PHONE_TO_EYE_LEVEL, FACE_NOT_LOOKING_STRAIGHT_AHEAD,
    USE_EVEN_LIGHTING
}
