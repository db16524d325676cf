/*
 * Base expression listener whose no-face callback always does nothing.
 */
package com.jalvolia.zoom.sdk;

abstract class AbstractListener implements PhoenixHandler.ExpressionListener {
    @Override
    public final void onNoFaceDetected() {}
}
