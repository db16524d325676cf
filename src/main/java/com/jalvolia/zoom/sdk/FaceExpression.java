/*
 * Lists four face-expression states, from PROCESSING to SMILING, with no behaviour.
 */
package com.jalvolia.zoom.sdk;

enum FaceExpression {
    PROCESSING, NO_FACE_DETECTED, NEUTRAL, SMILING
}
