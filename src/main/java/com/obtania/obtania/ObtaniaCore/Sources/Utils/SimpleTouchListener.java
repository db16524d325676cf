/*
 * Passes a view's touch events to a GestureDetector that reports back to this listener, so
 * subclasses override only the gestures they need.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SimpleTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    GestureDetector gestureDetector;

    public SimpleTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Returning true claims the gesture; with false, the view stops delivering its later events.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
