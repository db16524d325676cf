/*
 * Hosts the card stack: setup installs a StackLayoutManager showing four cards and a
 * StackItemTouchListener that gets the touches on this view. The onStackItem methods take gesture
 * events and pass them to the registered StackClickListener, dropping any with a missing listener,
 * view or point. onStackItemExit decides from the exit target whether a fling may pop the top
 * card. The layout manager calls back when a pop or rewind finishes, and those events reach the
 * StackViewListener, with pops getting a direction derived from the exit target.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.StackRecyclerView;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaDisplayItemAdapter;

/**
 * RecyclerView that creates a stack of views and handles touch events on them.
 */
public class StackRecyclerView extends RecyclerView {
    private StackLayoutManager              stackLayoutManager;
    private StackViewListener               stackViewListener;
    private StackClickListener              stackClickListener;
    private StackItemTouchListener          stackItemTouchListener;

    /**
     * All four default to false, so every exit is refused until the matching setter enables its
     * direction.
     */
    private boolean allowExitUp;
    private boolean allowExitRight;
    private boolean allowExitDown;
    private boolean allowExitLeft;

    public StackRecyclerView(Context context) {
        this(context, null);
    }

    public StackRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        // Four cards visible at once, with the default 3 degree tilt.
        stackLayoutManager          = new StackLayoutManager(this, 4);
        stackItemTouchListener      = new StackItemTouchListener(this);
        setLayoutManager(stackLayoutManager);
        setOnTouchListener(stackItemTouchListener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        // Only this adapter type gets the fling-sound hook in the layout manager.
        if (adapter instanceof ObtaniaDisplayItemAdapter) {
            stackLayoutManager.setObtaniaDisplayItemAdapter((ObtaniaDisplayItemAdapter) adapter);
        }
    }

    public void setStackViewMovable(boolean movable) {
        stackItemTouchListener.setStackViewMovable(movable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepting whenever items remain keeps touches away from the child views; they reach
        // this view and so the touch listener set in setup.
        return stackItemTouchListener != null &&
                stackLayoutManager != null &&
                stackLayoutManager.getTotalViewLeft() > 0;
    }

    public StackClickListener getStackClickListener() {
        return stackClickListener;
    }

    public void setStackClickListener(StackClickListener stackClickListener) {
        this.stackClickListener = stackClickListener;
    }

    public StackViewListener getStackViewListener() {
        return stackViewListener;
    }

    public void setStackViewListener(StackViewListener stackViewListener) {
        this.stackViewListener = stackViewListener;
    }

    public void setAllowExitUp(boolean allowExitUp) {
        this.allowExitUp = allowExitUp;
    }

    public void setAllowExitRight(boolean allowExitRight) {
        this.allowExitRight = allowExitRight;
    }

    public void setAllowExitDown(boolean allowExitDown) {
        this.allowExitDown = allowExitDown;
    }

    public void setAllowExitLeft(boolean allowExitLeft) {
        this.allowExitLeft = allowExitLeft;
    }

    public boolean isStackEmpty() {
        return stackLayoutManager.isStackEmpty();
    }

    public int getTopViewPosition() {
        return stackLayoutManager.getTopViewPosition();
    }

    /**
     * Brings back up to viewToUndo popped cards; ignored while another animation runs.
     */
    public void rewind(int viewToUndo) {
        stackLayoutManager.animateViewRewind(viewToUndo);
    }

    public void resetStack() {
        stackLayoutManager.resetStack();
    }

    public int getTotalViewExit() {
        return stackLayoutManager.getTotalViewExit();
    }

    /**
     * Interface for listening to either the stack click events or press events, can be implemented
     * by a container for interaction with stackViews.
     */
    public interface StackClickListener {
        void onViewClicked(int index, View view, PointF rawPoint);

        void onViewPressDown(int index, View view, PointF rawPoint, boolean pressedOnView);

        void onViewPressDownLong(int index, View view, PointF rawPoint, boolean pressedOnView);

        void onViewPressUp(int index, View view, PointF rawPoint, boolean pressedOnView);
    }

    public void onStackItemClicked(int index, View view, PointF rawPoint) {
        // Events with no listener, view or point are dropped without notice; the press methods
        // below do the same.
        if (stackClickListener == null || view == null || rawPoint == null) {
            return;
        }
        stackClickListener.onViewClicked(index, view, rawPoint);
    }

    public void onStackItemPressDown(int index, View view, PointF rawPoint, boolean pressedOnView) {
        if (stackClickListener == null || view == null || rawPoint == null) {
            return;
        }
        stackClickListener.onViewPressDown(index, view, rawPoint, pressedOnView);
    }

    public void onStackItemPressDownLong(int index, View view, PointF rawPoint, boolean pressedOnView) {
        if (stackClickListener == null || view == null || rawPoint == null) {
            return;
        }
        stackClickListener.onViewPressDownLong(index, view, rawPoint, pressedOnView);
    }

    public void onStackItemPressUp(int index, View view, PointF rawPoint, boolean pressedOnView) {
        if (stackClickListener == null || view == null || rawPoint == null) {
            return;
        }
        stackClickListener.onViewPressUp(index, view, rawPoint, pressedOnView);
    }

    /**
     * Interface implemented in order to track view updates to a stack of views.
     */
    public interface StackViewListener {
        void onViewPop(int index, int direction);

        void onViewRewind(int index);
    }

    public boolean onStackItemExit(int position, View view, float x, float y, float angle, int direction) {
        // The direction comes from the target x and y, not from the direction argument; e.g. x
        // equal to -2 * width gives 3, left, which is refused unless allowExitLeft is set.
        int exitDirection = getDirection(x, y, false);
        if (   (exitDirection == 0 && !allowExitUp)
                || (exitDirection == 1 && !allowExitRight)
                || (exitDirection == 2 && !allowExitDown)
                || (exitDirection == 3 && !allowExitLeft)
                ) {
            return false;
        } else {
            // Pops one card toward the given target and angle; if an animation is already running
            // this does nothing, yet true is still returned and the sound still plays.
            stackLayoutManager.animateViewPop(1, x, y, angle, direction);
            Adapter adapter = getAdapter();
            if (adapter instanceof ObtaniaDisplayItemAdapter) {
                ((ObtaniaDisplayItemAdapter) adapter).playFlingSoundForItemAtPosition(position);
            }
            return true;
        }
    }

    public void onStackItemPopFinish(int index, final float x, final float y) {
        // A negative index is not reported.
        if (stackViewListener == null || index < 0) {
            return;
        }
        stackViewListener.onViewPop(index, getDirection(x, y, false));
    }

    public void onStackItemRewindFinish(int index, int topIndex) {
        // Guards on topIndex, which the layout manager passes with the same value as index.
        if (stackViewListener == null || topIndex < 0) {
            return;
        }
        stackViewListener.onViewRewind(index);
    }

    /**
     * Determines the direction the stack item was flung in.
     *
     * @param x             float
     * @param y             float
     * @param findIncomeing boolean
     * @return The direction of the fling. 0: top, 1: right, 2: down, 3: left.
     */
    private int getDirection(float x, float y, boolean findIncomeing) {
        // Matches exact targets only, x first: -2 * width is left, -2 * height is up, 2 * width is
        // right, and any other value counts as down; with findIncomeing each answer becomes the
        // opposite side, e.g. left becomes right.
        if (x == -getWidth() * 2) {
            return findIncomeing ? 1 : 3;
        } else if (y == -getHeight() * 2) {
            return findIncomeing ? 2 : 0;
        } else if (x == getWidth() * 2) {
            return findIncomeing ? 3 : 1;
        } else {
            return findIncomeing ? 0 : 2;
        }
    }

    public boolean hasMoved() {
        return stackItemTouchListener.hasMoved();
    }
}
