/*
 * Draws a sticky copy of the current section header over the top of a RecyclerView that uses a
 * LinearLayoutManager. On each onDraw it finds the nearest header at or above the first visible
 * position, binds a separate view holder to it and measures that copy against the RecyclerView. It
 * then works out how far the next header pushes the copy up, and hides real header rows that have
 * reached the top. onDrawOver paints the copy shifted by that offset. Header rows are found by
 * comparing adapter view types with the type given to the constructor.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderDecoration extends RecyclerView.ItemDecoration {
    private final int HEADER_TYPE;
    /**
     * Taken from the recycled pool or created by the adapter, then kept across frames and drawn by
     * hand rather than added as a child; it is rebound only when the header index changes.
     */
    private RecyclerView.ViewHolder currentHeader;
    /**
     * Adapter position bound into currentHeader; NO_POSITION forces a rebind on the next draw,
     * which is how invalidate works.
     */
    private int currentHeaderIndex = RecyclerView.NO_POSITION;
    private int currentHeaderTop = 0;

    public HeaderDecoration(int headerType) {
        HEADER_TYPE = headerType;
    }

    private void calculateHeaderTop(RecyclerView recyclerView) {
        if (currentHeader == null) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        View currentHeaderView = currentHeader.itemView;
        // Probes one pixel below the sticky copy's bottom edge; the copy's top is 0 after
        // layoutHeader, so this is at its height plus one.
        View childInContact = recyclerView.findChildViewUnder(
                0, currentHeaderView.getTop() + currentHeaderView.getHeight() + 1
        );

        int childInContactPosition = recyclerView.getChildAdapterPosition(childInContact);

        // The next header pushes the sticky one up
        boolean shouldTranslate = childInContact != null
                && childInContactPosition >= 0
                && adapter.getItemViewType(childInContactPosition) == HEADER_TYPE;

        // If that child is a header, the copy moves up so its bottom meets the incoming header's
        // top: a height of 48 with the next header's top at 30 gives -18. Otherwise the offset is
        // 0.
        currentHeaderTop = shouldTranslate ? childInContact.getTop() - currentHeaderView.getHeight() : 0;
    }

    private int getItemHeaderPosition(int position, RecyclerView.Adapter adapter) {
        // Walks back from position to the nearest header at or before it, so the cost grows with
        // the distance to that header.
        for (int i = position; i >= 0; i--) {
            if (adapter.getItemViewType(i) == HEADER_TYPE) {
                return i;
            }
        }

        return RecyclerView.NO_POSITION;
    }

    private void layoutHeader(View headerView, View parent) {
        // The width matches the RecyclerView exactly, and the height is capped at its height; the
        // view is laid out at the origin, so only the canvas translation sets its place on screen.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);

        headerView.measure(widthSpec, heightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    private void updateAdapterHeaders(RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);

            if (childViewHolder == null || childViewHolder.getItemViewType() != HEADER_TYPE) {
                continue;
            }

            // While a sticky copy exists, real header rows at or above the top edge are made
            // invisible, so the header does not show twice.
            boolean shouldHideHeader = currentHeader != null && view.getTop() <= 0;
            view.setVisibility(shouldHideHeader ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void updateDummyStickyHeader(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }

        // The cast needs a LinearLayoutManager; any other layout manager throws
        // ClassCastException.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int topChildPosition = lm.findFirstVisibleItemPosition();

        if (topChildPosition < 0) {
            return;
        }

        int headerIndex = getItemHeaderPosition(topChildPosition, adapter);

        // If the header is the same as in the last frame, the holder is not bound or laid out
        // again.
        if (headerIndex == currentHeaderIndex) {
            return;
        }

        if (headerIndex == RecyclerView.NO_POSITION) {
            if (currentHeader != null) {
                // Returns the holder to the pool so it can be reused when a header appears again.
                recyclerView.getRecycledViewPool().putRecycledView(currentHeader);
            }

            currentHeader = null;
            currentHeaderIndex = RecyclerView.NO_POSITION;
            return;
        }

        if (currentHeader == null) {
            currentHeader = recyclerView.getRecycledViewPool().getRecycledView(HEADER_TYPE);
        }

        if (currentHeader == null) {
            currentHeader = adapter.createViewHolder(recyclerView, HEADER_TYPE);
        }

        currentHeaderIndex = headerIndex;
        // Binding through the adapter fills the copy with the data at headerIndex; the layout
        // follows because binding may change the copy's size.
        adapter.bindViewHolder(currentHeader, headerIndex);

        View header = currentHeader.itemView;
        layoutHeader(header, recyclerView);
    }

    public void invalidate() {
        currentHeaderIndex = RecyclerView.NO_POSITION;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The order matters: the holder must be bound and laid out before its offset is
        // calculated, and the visibility pass reads the updated currentHeader.
        updateDummyStickyHeader(parent);
        calculateHeaderTop(parent);
        updateAdapterHeaders(parent);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (currentHeader != null) {
            c.save();
            c.translate(0, currentHeaderTop);
            currentHeader.itemView.draw(c);
            c.restore();
        }
    }
}
