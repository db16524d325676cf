/*
 * Adds spacing around RecyclerView items: it is looked up first by the item's view type, then
 * added to by per-position extras, with extra bottom space under the last item. The setters fill
 * the view-type map one side at a time, and getItemOffsets reads both maps for each laid-out view.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing by view type; a matching Rect replaces all four sides that the superclass left in
     * outRect.
     */
    HashMap<Integer, Rect> viewSpacing;
    /**
     * Spacing by adapter position, added on top of the view-type spacing.
     */
    HashMap<Integer, Rect> viewPositionSpacing;
    /**
     * Extra bottom space given only to the last item.
     */
    int bottomSpacing;

    public SpaceItemDecoration() {
        this(0);
    }

    public SpaceItemDecoration(int bottomspacing) {
        bottomSpacing = bottomspacing;
        viewSpacing = new HashMap<>();
        viewPositionSpacing = new HashMap<>();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // Bottom starts at zero so the position extra and the last-item extra add to a known base,
        // even for types with no entry.
        outRect.bottom = 0;
        // A view without an adapter position (negative) keeps only the zeroed bottom.
        if (parent.getAdapter() != null && position >= 0) {
            int viewType = parent.getAdapter().getItemViewType(position);
            // A matched type overwrites all four sides, including zeros for sides never set.
            if (viewSpacing.containsKey(viewType)) {
                outRect.top = viewSpacing.get(viewType).top;
                outRect.bottom = viewSpacing.get(viewType).bottom;

                outRect.left = viewSpacing.get(viewType).left;
                outRect.right = viewSpacing.get(viewType).right;
            }

            if (viewPositionSpacing.containsKey(position)) {
                outRect.top += viewPositionSpacing.get(position).top;
                outRect.bottom += viewPositionSpacing.get(position).bottom;

                outRect.left += viewPositionSpacing.get(position).left;
                outRect.right += viewPositionSpacing.get(position).right;
            }

            // Example: the last item, of a type with bottom 8, gets bottom 24 when bottomSpacing
            // is 16.
            if (position == parent.getAdapter().getItemCount() - 1)
                outRect.bottom += bottomSpacing;
        }
    }

    public void setViewBottomSpacing(int viewType, int space) {
        // A Rect is created on first use with all sides zero, so setting only one side zeroes the
        // others for that type.
        if (!viewSpacing.containsKey(viewType))
            viewSpacing.put(viewType, new Rect());
        viewSpacing.get(viewType).bottom = space;
    }

    public void setViewLeftSpacing(int viewType, int space) {
        if (!viewSpacing.containsKey(viewType))
            viewSpacing.put(viewType, new Rect());
        viewSpacing.get(viewType).left = space;
    }

    public void setViewRightSpacing(int viewType, int space) {
        if (!viewSpacing.containsKey(viewType))
            viewSpacing.put(viewType, new Rect());
        viewSpacing.get(viewType).right = space;
    }

    public void setViewTopSpacing(int viewType, int space) {
        if (!viewSpacing.containsKey(viewType))
            viewSpacing.put(viewType, new Rect());
        viewSpacing.get(viewType).top = space;
    }
}
