package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaEmptyViewRecyclerView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaGridLayoutManager;

/**
 * A grid list that starts with three columns.
 */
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
     * Swaps in a whole new layout manager, so any span size lookup set on the previous one no
     * longer applies.
     */
    public void updateSpanSize(int spanSize) {
        setLayoutManager(new ObtaniaGridLayoutManager(getContext(), spanSize));
    }
}
