package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.stackrecyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaDisplayItemAdapter;

/**
 * Recycler view that simulates paper stack of cards, user can swipe
 * and pop the top card to a place on the screen.
 *
 * Since it inherit from recycler view, it will only hold view on the current stack, there is
 * no need to destroy old card to release memory, this is done automatically by its super.
 *
 * This layout manager requires that child view is the same size as parent view. Otherwise
 * calculation will be screwed up.
 */
public class StackRecyclerView extends RecyclerView {
    private StackLayoutManager stackLayoutManager;
    private StackItemTouchListener stackItemTouchListener;
    private StackViewListener stackViewListener;
    private StackClickListener stackClickListener;
    private boolean allowExitLeft;
    private boolean allowExitRight;
    private boolean allowExitUp;
    private boolean allowExitDown;
    private boolean viewpagerMode = false;

    public StackRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Only an exact ±2x width or -2x height offset counts as left, right or up; any other offset
     * counts as down. A rewind maps to the opposite side, for example left gives 3 for a pop and 1
     * for a rewind.
     */
    private int getDirection(float translateX, float translateY, boolean isRewind){
        if(translateX == -2 * getWidth()){ // left
            return isRewind ? 1 : 3;
        }else if(translateY == -2 * getHeight()){ // up
            return isRewind ? 2 : 0;
        }else if(translateX == 2 * getWidth()){ // right
            return isRewind ? 3 : 1;
        }else{ // down
            return isRewind ? 0 : 2;
        }
    }

    private void setup(){
        this.viewpagerMode = false;
        // Starts with a four-card pile. The angle defaults to 3 degrees.
        stackLayoutManager = new StackLayoutManager(this, 4);
        stackItemTouchListener = new StackItemTouchListener(this);
        setLayoutManager(stackLayoutManager);
        setOnTouchListener(stackItemTouchListener);
    }

    // INTERNAL USE ONLY
    // for animation callback
    public StackClickListener getStackClickListener(){
        return stackClickListener;
    }

    // INTERNAL USE ONLY
    // for animation callback
    public StackViewListener getStackViewListener(){
        return stackViewListener;
    }

    public int getTopViewPosition(){
        return stackLayoutManager.getTopViewPosition();
    }

    public int getTotalViewExit(){
        return stackLayoutManager.getTotalViewExit();
    }

    public boolean hasMoved(){
        return stackItemTouchListener.hasMoved();
    }

    public boolean isStackEmpty(){
        return stackLayoutManager.isStackEmpty();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if(stackItemTouchListener == null || stackLayoutManager == null){
            return false;
        }else if(stackLayoutManager.getTotalViewLeft() > 0){ // user can only swipe when stack is not empty
            // Claims every gesture while cards remain, so child views never get the touches and
            // the listener handles swipes itself.
            return true; //  we claim we processed it, so we can handle the remaining ourselves
        }
        return false;
    }

    // INTERNAL USE ONLY
    // for item touch callback
    public void onStackItemClicked(int index, View targetView, PointF touchPoint){
        if(stackClickListener != null && targetView != null && touchPoint != null){
            stackClickListener.onViewClicked(index, targetView, touchPoint);
        }
    }

    // INTERNAL USE ONLY
    // for item touch callback
    public boolean onStackItemExit(int index, View targetView, float translateX, float translateY, float rotation, int pathFindDuration){
        // Gets the direction of the pop we have so we know which animation exit.
        int direction = getDirection(translateX, translateY, false);

        // Blocks an exit toward a side that is not allowed. Each allowExit flag starts out false.
        if((direction == 0 && !allowExitUp) || (direction == 1 && !allowExitRight) || (direction == 2 && !allowExitDown) || (direction == 3 && !allowExitLeft)){
            return false;
        }

        // If viewpagerMode is on, handle left or right swipe.
        if(viewpagerMode && direction == 3){
            // If swiping left
            stackLayoutManager.animateViewPop(1, 0, getMeasuredHeight()/2.0F, 0, pathFindDuration);
        } else if(viewpagerMode && direction == 1){
            // If swiping right
            stackLayoutManager.animateViewRewind(1);
        }
        // Just pop it as normal.
        else {
            stackLayoutManager.animateViewPop(1, translateX, translateY, rotation, pathFindDuration);
        }

        //-------------------------------------------------------
        //----------- play Obtania fling sound
        Adapter adapter = getAdapter();
        if (adapter instanceof ObtaniaDisplayItemAdapter){
            ObtaniaDisplayItemAdapter obtaniaDisplayItemAdapter = (ObtaniaDisplayItemAdapter) adapter;
            // This sound plays even when the pop is then ignored because an animation is still
            // running.
            obtaniaDisplayItemAdapter.playFlingSoundForItemAtPosition(index);
        }
        //----------- play Obtania fling sound
        //-------------------------------------------------------
      
        return true;
    }

    // INTERNAL USE ONLY
    // for animation callback
    public void onStackItemPopFinish(int index, float translateX, float translateY){
        // Index guards against negative positions. Direction is worked out again from the stored
        // exit offset.
        if(stackViewListener != null && index >= 0){
            stackViewListener.onViewPop(index, getDirection(translateX, translateY, false));
        }
    }

    // Find the view touched by user on down motion
    public void onStackItemPressDown(int index, View targetView, PointF touchPoint, boolean touchValid){
        if(stackClickListener != null && targetView != null && touchPoint != null){
            stackClickListener.onViewPressDown(index, targetView, touchPoint, touchValid);
        }
    }

    // INTERNAL USE ONLY
    // for item touch callback
    public void onStackItemPressDownLong(int index, View targetView, PointF touchPoint, boolean touchValid){
        if(stackClickListener != null && targetView != null && touchPoint != null){
            stackClickListener.onViewPressDownLong(index, targetView, touchPoint, touchValid);
        }
    }

    // Find the view touched by user on up motion
    public void onStackItemPressUp(int index, View targetView, PointF touchPoint, boolean touchValid){
        if(stackClickListener != null && targetView != null && touchPoint != null){
            stackClickListener.onViewPressUp(index, targetView, touchPoint, touchValid);
        }
    }

    // INTERNAL USE ONLY
    // for animation callback
    public void onStackItemRewindFinish(int index, int topIndex){
        if(stackViewListener != null && topIndex >= 0){
            stackViewListener.onViewRewind(index);
        }
    }

    public void resetStack(){
        stackLayoutManager.resetStack();
    }

    public void rewind(int count){
        stackLayoutManager.animateViewRewind(count);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if(adapter instanceof ObtaniaDisplayItemAdapter) {
            stackLayoutManager.setObtaniaDisplayItemAdapter((ObtaniaDisplayItemAdapter) adapter);
        }
    }

    public void setAllowExitDown(boolean allowExitDown) {
        this.allowExitDown = allowExitDown;
    }

    public void setAllowExitLeft(boolean allowExitLeft) {
        this.allowExitLeft = allowExitLeft;
    }

    public void setAllowExitRight(boolean allowExitRight) {
        this.allowExitRight = allowExitRight;
    }

    public void setAllowExitUp(boolean allowExitUp) {
        this.allowExitUp = allowExitUp;
    }

    public void setStackClickListener(StackClickListener stackClickListener) {
        this.stackClickListener = stackClickListener;
    }

    public void setStackViewListener(StackViewListener stackViewListener) {
        this.stackViewListener = stackViewListener;
    }

    public void setStackViewMovable(boolean viewMovable) {
        stackItemTouchListener.setStackViewMovable(viewMovable);
    }

    public void setViewPagerMode(boolean viewPagerMode){
        // Skips the reset when the mode does not change, because setting the mode resets the stack
        // to position 0.
        if(viewPagerMode == this.viewpagerMode)
            return;

        this.viewpagerMode = viewPagerMode;
        stackLayoutManager.setViewPagerMode(viewPagerMode);
    }

    public interface StackViewListener{
        void onViewPop(int index, int direction);
        void onViewRewind(int index);

        /*
        for the direction
        0 : top
        1 : right
        2 : down
        3 : left
         */
    }

    public interface StackClickListener{
        void onViewClicked(int index, View targetView, PointF touchPoint);
        void onViewPressDown(int index, View targetView, PointF touchPoint, boolean inValidZone);
        void onViewPressDownLong(int index, View targetView, PointF touchPoint, boolean inValidZone);
        void onViewPressUp(int index, View targetView, PointF touchPoint, boolean inValidZone);
    }

}
