/*
 * A three-column grid list that tells its adapter to drop any selection whenever its scroll state
 * changes. The two-argument constructor defers to the three-argument one, so the grid layout
 * manager is installed whichever constructor inflation uses.
 */
package com.obtania.obtania.classes.viewcontrollers.explore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaGridLayoutManager;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView;

public class ExploreRecyclerView extends GridRecyclerView {

    public ExploreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        RecyclerView.Adapter adapter = getAdapter();
        // Only adapters that implement DeselectItemsInterface are told to deselect. Any other
        // adapter is left alone on every scroll state change.
        if (adapter instanceof DeselectItemsInterface) {
            ((DeselectItemsInterface) adapter).deselectAll();
        }
    }

    public ExploreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutManager(new ObtaniaGridLayoutManager(getContext(), 3));
    }
}
