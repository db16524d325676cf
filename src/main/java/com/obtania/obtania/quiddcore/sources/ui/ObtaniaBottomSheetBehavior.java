/*
 * A Material bottom sheet behavior whose drag handling can be turned off at run time. add()
 * installs a fresh instance on a view's CoordinatorLayout params. The allowDragging flag then
 * gates the three entry points through which the parent routes gestures to the behavior: touch
 * interception, touch handling and the start of nested scrolls. While the flag is off, each
 * returns false without asking the base behavior, so the base class never sees the gesture.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behavior whose dragging can be switched off: with dragging disallowed, touches and
 * nested scrolls are left to the sheet's own views and the sheet only moves through setState.
 */
public class ObtaniaBottomSheetBehavior extends BottomSheetBehavior<View> {
    /**
     * Read on every touch and nested-scroll start, so a change applies from the next event the
     * parent delivers.
     */
    private boolean allowDragging = true;

    public ObtaniaBottomSheetBehavior() {
        super();
    }

    /**
     * Installs a new behavior on a direct child of a CoordinatorLayout and returns it.
     *
     * @throws IllegalArgumentException when the view is not a child of a CoordinatorLayout.
     */
    @NonNull
    public static ObtaniaBottomSheetBehavior add(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        ObtaniaBottomSheetBehavior behavior = new ObtaniaBottomSheetBehavior();
        ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
        // Setting the params again makes the view request layout, so the CoordinatorLayout picks
        // up the new behavior.
        view.setLayoutParams(params);
        return behavior;
    }

    public void setAllowDragging(boolean allowDragging) {
        this.allowDragging = allowDragging;
    }

    public boolean isAllowDragging() {
        return allowDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        // Short-circuiting keeps the base class from even observing the event while dragging is
        // off, so it cannot begin tracking a drag.
        return allowDragging && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        return allowDragging && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Refusing the nested scroll means this behavior gets no nested scroll callbacks for that
        // gesture, and the scrolling child keeps all of its scroll.
        return allowDragging && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
