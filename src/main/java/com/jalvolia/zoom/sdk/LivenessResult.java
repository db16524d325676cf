/*
 * Lists three liveness outcomes, from not calculated to ALIVE.
 */
package com.jalvolia.zoom.sdk;

enum LivenessResult {
    LIVENESS_NOT_CALCULATED, LIVENESS_UNDETERMINED, ALIVE
}
