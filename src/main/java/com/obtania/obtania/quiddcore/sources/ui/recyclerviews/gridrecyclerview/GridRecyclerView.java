/*
 * A RecyclerView that starts with a three-span ObtaniaGridLayoutManager, which CellAdapter casts
 * to GridLayoutManager when it attaches to install its span size lookup.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaEmptyViewRecyclerView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaGridLayoutManager;

public class GridRecyclerView extends ObtaniaEmptyViewRecyclerView
{
    public GridRecyclerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new ObtaniaGridLayoutManager(getContext(), 3));
    }

    /**
     * Changes the span count of the grid layout manager in place, so the span size lookup set on
     * it still applies.
     */
    public void updateSpanSize(int spanSize) {
        if (getLayoutManager() instanceof ObtaniaGridLayoutManager) {
            ((ObtaniaGridLayoutManager) getLayoutManager()).setSpanCount(spanSize);
            return;
        }
        // Reached only when some other layout manager was set; the new manager does not carry over
        // a span size lookup installed on the previous one.
        setLayoutManager(new ObtaniaGridLayoutManager(getContext(), spanSize));
    }
}
