/*
 * Three detection stages, from light mode through face expression to session start.
 */
package com.jalvolia.zoom.sdk;

enum DetectionPhase {
    DETECTING_LIGHT_MODE, DETECTING_FACE_EXPRESSION, READY_TO_START_ZOOM_SESSION
}
