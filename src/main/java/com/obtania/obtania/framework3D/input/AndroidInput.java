/*
 * Adapts a MultiTouchHandler to the Input interface. The constructor attaches the handler to the
 * view. Most members then cast the handler and read or reset its public rotation, scale and
 * touch-count fields, so the values reflect whatever onTouch last stored.
 */
package com.obtania.obtania.framework3D.input;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import java.util.List;

public class AndroidInput implements Input {

    TouchHandler touchHandler;

    public AndroidInput(Context context, View view, float scaleX, float scaleY)
    { touchHandler = new MultiTouchHandler(view, scaleX, scaleY); }

    @Override
    public float getAngleX()
    { return ((MultiTouchHandler) touchHandler).deltaAngleX; }

    @Override
    public float getAngleY()
    { return ((MultiTouchHandler) touchHandler).deltaAngleY; }

    @Override
    public float getScaleFactor()
    { return ((MultiTouchHandler) touchHandler).scaleFactor; }

    @Override
    public void resetAngle()
    { ((MultiTouchHandler) touchHandler).angle = 0; }

    @Override
    public void resetScaleFactor()
    { ((MultiTouchHandler) touchHandler).scaleFactor = 1; }

    /**
     * MultiTouchHandler divides drag deltas by density. It should be set to a non-zero value
     * before the first drag; at its default of 0 the angle deltas become infinite or NaN.
     */
    public void setDensity(float newDensity)
    { ((MultiTouchHandler) touchHandler).density = newDensity; }

    @Override
    public List<Input.TouchEvent> getTouchEvents()
    { return touchHandler.getTouchEvents(); }

    @Override
    public int getTouchesCount() { return ((MultiTouchHandler) touchHandler).touchesCount; }

    public void setTouchEnable(boolean enable)
    { touchHandler.setTouchEnable(enable); }

    @Override
    public void setDoubleTapListener(GestureDetector.OnDoubleTapListener doubleTapListener)
    { ((MultiTouchHandler) touchHandler).setDoubleTapListener(doubleTapListener); }
}
