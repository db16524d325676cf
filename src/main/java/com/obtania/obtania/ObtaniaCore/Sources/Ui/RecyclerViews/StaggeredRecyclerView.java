/*
 * A list that lays out its items in a two-column staggered grid. Both shorter constructors pass
 * through to the three-argument one, which installs the layout manager once the superclass is set
 * up.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.content.Context;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaEmptyViewRecyclerView;

/**
 * RecyclerView with a StaggeredGridLayoutManager.
 */
public class StaggeredRecyclerView extends ObtaniaEmptyViewRecyclerView {
    final StaggeredGridLayoutManager staggeredGridLayoutManager;

    public StaggeredRecyclerView(Context context) {
        this(context, null);
    }

    public StaggeredRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int orientation = StaggeredGridLayoutManager.VERTICAL;
        // Span count 2 with vertical orientation: items fill two columns of differing heights and
        // the list scrolls vertically.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, orientation);
        this.setLayoutManager(staggeredGridLayoutManager);
    }
}
