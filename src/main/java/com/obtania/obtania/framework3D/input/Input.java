/*
 * Contract for touch-driven rotation, pinch scale, touch count and queued events;
 * MultiTouchHandler sets TouchEvent.type to 0 for down, 1 for up and 2 for drag.
 */
package com.obtania.obtania.framework3D.input;

import android.view.GestureDetector;

import java.util.List;

public interface Input {
    float getAngleX();

    float getAngleY();

    float getScaleFactor();

    void resetAngle();

    void resetScaleFactor();

    void setDoubleTapListener(GestureDetector.OnDoubleTapListener listener);

    int getTouchesCount();

    List<TouchEvent> getTouchEvents();

    class TouchEvent {
        public int type;
        public int x, y;
        public int pointer;
    }

}
