/*
 * NestedScrollView whose touch interception two flags can force either way. scrollLock makes it
 * never intercept, so touches go to its children. Otherwise interceptTouchEvents makes it claim
 * every event from its children. scrollLock is checked first and wins when both are set.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ObtaniaNestedScrollView extends NestedScrollView {

    private boolean scrollLock;
    public void setScrollLock(boolean pScrollLock) {
        scrollLock = pScrollLock;
    }

    private boolean interceptTouchEvents;
    public void setInterceptTouchEvents(boolean pInterceptTouchEvents) {
        interceptTouchEvents = pInterceptTouchEvents;
    }

    public ObtaniaNestedScrollView(Context context) {
        this(context, null);
    }

    public ObtaniaNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        scrollLock = false;
        interceptTouchEvents = false;
    }

    public ObtaniaNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (scrollLock) {
            // Only interception changes; onTouchEvent is inherited unchanged.
            return false;
        }

        if (interceptTouchEvents) {
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }
}
