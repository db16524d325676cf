/*
 * Adds spacing around RecyclerView items. Per-view-type insets are set through the four setters,
 * per-position insets are added on top of them, and the last item gets an extra bottom space given
 * at construction. All of this is applied in getItemOffsets, which the RecyclerView asks for each
 * child during layout.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int bottomSpacing;
    /**
     * Keyed by the adapter's view type; a type with no entry gets no type spacing.
     */
    HashMap<Integer, Rect> viewSpacing; //Spacing for a viewType
    HashMap<Integer, Rect> viewPositionSpacing; //Spacing for a specific position

    public SpaceItemDecoration() {
        this(0);
    }

    public SpaceItemDecoration(int bottomSpace) {
        bottomSpacing = bottomSpace;
        viewSpacing = new HashMap<>();
        viewPositionSpacing = new HashMap<>();
    }

    /**
     * Creates the type's Rect on first use, so the four setters can be called in any order and
     * each overwrites only its own side; unset sides stay 0.
     */
    public void setViewBottomSpacing(int viewType, int space) {
        if (!viewSpacing.containsKey(viewType)) {
            viewSpacing.put(viewType, new Rect());
        }
        viewSpacing.get(viewType).bottom = space;
    }

    public void setViewTopSpacing(int viewType, int space) {
        if (!viewSpacing.containsKey(viewType)) {
            viewSpacing.put(viewType, new Rect());
        }
        viewSpacing.get(viewType).top = space;
    }

    public void setViewLeftSpacing(int viewType, int space) {
        if (!viewSpacing.containsKey(viewType)) {
            viewSpacing.put(viewType, new Rect());
        }
        viewSpacing.get(viewType).left = space;
    }

    public void setViewRightSpacing(int viewType, int space) {
        if (!viewSpacing.containsKey(viewType)) {
            viewSpacing.put(viewType, new Rect());
        }
        viewSpacing.get(viewType).right = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Bottom starts from 0, so a type with no spacing gets only the position or last-item
        // extras.
        outRect.bottom = 0;

        // A negative position means the view has no adapter position, and such a view gets no
        // spacing here.
        if (parent.getAdapter() != null && position >= 0) {
            int viewType = parent.getAdapter().getItemViewType(position);

            if (viewSpacing.containsKey(viewType)) {
                Rect spacing = viewSpacing.get(viewType);
                outRect.top = spacing.top;
                outRect.bottom = spacing.bottom;
                outRect.left = spacing.left;
                outRect.right = spacing.right;
            }
            // Position spacing is added, not substituted: a type bottom of 8 plus a position
            // bottom of 4 gives 12.
            if (viewPositionSpacing.containsKey(position)) {
                Rect spacing = viewPositionSpacing.get(position);
                outRect.top += spacing.top;
                outRect.bottom += spacing.bottom;
                outRect.left += spacing.left;
                outRect.right += spacing.right;
            }
            // With 10 items and bottomSpace 16, only position 9 gets 16 more below it, on top of
            // any other bottom spacing.
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom += bottomSpacing;
            }
        }
    }
}
