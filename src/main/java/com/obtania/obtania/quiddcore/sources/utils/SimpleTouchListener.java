package com.obtania.obtania.quiddcore.sources.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture listener that can be attached to a View as its touch listener.
 */
public abstract class SimpleTouchListener
        extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {
    GestureDetector gestureDetector;

    public SimpleTouchListener(Context context) {
        // This listener passes itself in, so gesture callbacks on this class are driven by the
        // detector.
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Hands every touch to the detector, which calls back into this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // It must return true, or GestureDetector ignores the rest of the gesture, and later
        // callbacks such as tap confirmation never fire.
        return true;
    }

}
