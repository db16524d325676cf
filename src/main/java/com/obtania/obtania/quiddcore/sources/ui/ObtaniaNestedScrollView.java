package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Custom {@link androidx.core.widget.NestedScrollView} that can lock scrolling or intercept all touch events
 */
public class ObtaniaNestedScrollView extends NestedScrollView {
    private boolean scrollLock = false;
    private boolean interceptTouchEvents = false;

    public ObtaniaNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ObtaniaNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The scroll lock takes priority: no event is intercepted, so children get every touch and
        // this view cannot start a drag.
        if (scrollLock) return false;
        // When on, every gesture goes to this view's own onTouchEvent.
        if (interceptTouchEvents) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollLock) return false;
        return super.onTouchEvent(ev);
    }

    /**
     * @param interceptTouchEvents when true, this view intercepts every touch event instead of
     *                             letting its children receive them
     */
    public void setInterceptTouchEvents(boolean interceptTouchEvents) {
        this.interceptTouchEvents = interceptTouchEvents;
    }

    public void setScrollLock(boolean scrollLock) {
        this.scrollLock = scrollLock;
    }
}
