/*
 * RecyclerView that installs its own linear layout manager and also acts as a nested scrolling
 * parent. Scroll and fling events from nested children are passed straight on, through this view's
 * own nested-child dispatch, to any outer parent. It accepts vertical nested scrolls, and any
 * nested scroll from a horizontal linear RecyclerView while it is vertical itself. It clears
 * selections whenever the user starts dragging it.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface;

public class LinearRecyclerView extends RecyclerView implements NestedScrollingParent {
    private final NestedScrollingParentHelper parentHelper;
    /**
     * Built from this view's attributes and style; setOrientation and setReverseLayout act on this
     * instance, while setInitialPrefetchItemCount acts on whatever layout manager is set at the
     * time.
     */
    private final ObtaniaLinearLayoutManager linearLayoutManager;
    private DeselectItemsInterface parentDeselectInterface;

    public LinearRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        linearLayoutManager = new ObtaniaLinearLayoutManager(getContext(), attrs, defStyle, 0);
        // Initial prefetch count of 10, used by RecyclerView prefetching when this list sits
        // inside another scrolling list; setInitialPrefetchItemCount can change it later.
        linearLayoutManager.setInitialPrefetchItemCount(10);

        setLayoutManager(linearLayoutManager);
        parentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * A parent interface, if set, takes precedence and the adapter is not asked; otherwise the
     * adapter is used only if it implements the interface.
     */
    private void deselectAll() {
        if (parentDeselectInterface != null) {
            parentDeselectInterface.deselectAll();
            return;
        }

        Adapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        if (adapter instanceof DeselectItemsInterface) {
            ((DeselectItemsInterface) adapter).deselectAll();
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // The parent callbacks forward straight to this view's nested-child dispatch, so an outer
        // parent receives the same events; passing null offset arrays means window offsets are not
        // reported back.
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        dispatchNestedPreScroll(dx, dy, consumed, null);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        // Accepting a nested scroll also starts one on this view as a child, so the outer parent
        // takes part in the same gesture; onStopNestedScroll ends both.
        startNestedScroll(SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Only the dragging state clears selections; settling and idle do not.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            deselectAll();
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            RecyclerView.LayoutManager recyclerLayoutManager = recyclerView.getLayoutManager();

            // A horizontal linear list inside this view while it is vertical is accepted whatever
            // the axes are.
            if (recyclerLayoutManager != null
                    && recyclerLayoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) recyclerLayoutManager).getOrientation() == HORIZONTAL
                    && linearLayoutManager.getOrientation() == VERTICAL) {
                return true;
            }
        }

        // Otherwise any nested scroll with a vertical part is accepted: axes of
        // VERTICAL|HORIZONTAL return true, and HORIZONTAL alone returns false.
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        parentHelper.onStopNestedScroll(target);
        stopNestedScroll();
    }

    public void setInitialPrefetchItemCount(int i) {
        // Does nothing if the current layout manager is not linear, for example after
        // setLayoutManager has replaced it.
        if (getLayoutManager() == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        ((LinearLayoutManager) getLayoutManager()).setInitialPrefetchItemCount(i);
    }

    public void setOrientation(int orientation) {
        linearLayoutManager.setOrientation(orientation);
    }

    public void setParentDeselectInterface(DeselectItemsInterface parentDeselectInterface) {
        this.parentDeselectInterface = parentDeselectInterface;
    }

    public void setReverseLayout(boolean reverseLayout) {
        linearLayoutManager.setReverseLayout(reverseLayout);
    }
}
