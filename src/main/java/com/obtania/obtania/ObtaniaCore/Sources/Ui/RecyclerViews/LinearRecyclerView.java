/*
 * List view that installs its own linear layout manager, clears item selections as soon as the
 * user starts dragging, and joins nested scrolling as both child and parent. Nested scrolls from
 * descendants are accepted when they run vertically, or when they come from a horizontal linear
 * RecyclerView inside this vertical one. Every accepted scroll delta, pre-scroll and fling is then
 * passed on up to this view's own nested-scrolling parent instead of being consumed here.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.obtania.obtania.Classes.ViewControllers.Shop.DeselectItemsInterface;

public class LinearRecyclerView extends RecyclerView implements NestedScrollingParent {
    /**
     * Kept so the orientation and reverse-layout setters reach the manager created in the
     * constructor.
     */
    private final ObtaniaLinearLayoutManager linearLayoutManager;
    private final NestedScrollingParentHelper parentHelper;
    private DeselectItemsInterface parentDeselectInterface;

    public LinearRecyclerView(Context context) {
        this(context, null);
    }

    public LinearRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linearLayoutManager = new ObtaniaLinearLayoutManager(getContext(), attrs, defStyle, 0);
        // Sets how many items are laid out ahead when this list appears nested inside another
        // RecyclerView.
        linearLayoutManager.setInitialPrefetchItemCount(10);
        setLayoutManager(linearLayoutManager);
        parentHelper = new NestedScrollingParentHelper(this);
    }

    public void setInitialPrefetchItemCount(int itemCount) {
        // Takes effect only while the current layout manager is linear; otherwise the call does
        // nothing.
        if(getLayoutManager() != null && getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).setInitialPrefetchItemCount(itemCount);
        }
    }

    public void setParentDeselectInterface(DeselectItemsInterface deselectItemsInterface){
        parentDeselectInterface = deselectItemsInterface;
    }

    /**
     * Applies to the manager from the constructor, even if setLayoutManager later installed a
     * different one.
     */
    public void setReverseLayout(boolean reverseLayout) { linearLayoutManager.setReverseLayout(reverseLayout); }

    public void setOrientation(int orientation){
        linearLayoutManager.setOrientation(orientation);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the start of a drag clears selection; settling and idle states leave it alone.
        if(state == SCROLL_STATE_DRAGGING){
            deselectAll();
        }
    }

    private void deselectAll(){
        // An interface set through setParentDeselectInterface wins; the adapter is asked only when
        // none is set and it implements DeselectItemsInterface.
        if(parentDeselectInterface != null) {
            parentDeselectInterface.deselectAll();
        } else {
            Adapter quiddapter = getAdapter();
            if(quiddapter != null && quiddapter instanceof DeselectItemsInterface) {
                ((DeselectItemsInterface) quiddapter).deselectAll();
            }
        }
    }

    /************** NestedScrolling shenanigans ***********/
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if(target instanceof RecyclerView){
            LayoutManager layoutManager = ((RecyclerView) target).getLayoutManager();
            //A horizontal linear list nested inside this vertical list always hands its nested scrolls to this parent
            if(layoutManager != null && layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager)layoutManager).getOrientation() == HORIZONTAL && linearLayoutManager.getOrientation() == VERTICAL){
                return true;
            }
        }
        // Any other descendant is accepted only if its scroll includes the vertical axis.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        // Starts a vertical nested scroll up the chain so the dispatch calls below have an
        // ancestor to reach.
        startNestedScroll(SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        // Ends the outward nested scroll begun in onNestedScrollAccepted.
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Forwards all four values unchanged; this view's own content is not scrolled here.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Ancestors add what they take to consumed, and whatever remains is left for the child.
        dispatchNestedPreScroll(dx, dy, consumed, null);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Returns the ancestor's answer, so a fling counts as consumed only if an ancestor took
        // it.
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports the axes the helper recorded in onNestedScrollAccepted and cleared in
        // onStopNestedScroll.
        return parentHelper.getNestedScrollAxes();
    }
}
