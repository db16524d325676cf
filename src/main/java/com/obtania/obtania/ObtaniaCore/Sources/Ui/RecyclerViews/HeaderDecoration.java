/*
 * Draws a pinned copy of the nearest section header over the top of a RecyclerView, where items of
 * one view type act as headers. Each onDraw pass first picks and binds the header for the first
 * visible item, then works out how far a following header pushes that copy up, then hides in-list
 * headers that have reached the top; onDrawOver later paints the copy at that offset. The pinned
 * holder, its adapter position and its vertical offset are kept between frames, and the list must
 * use a LinearLayoutManager.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Adapter view type that marks header items; every item type checked here is compared against
     * it.
     */
    private final int HEADER_TYPE;

    private RecyclerView.ViewHolder currentHeader;
    /**
     * Adapter position the pinned holder is bound to, or -1 when none is bound; when it matches
     * the next pass's header, rebinding is skipped.
     */
    private int currentHeaderIndex = -1;
    /**
     * Vertical translation of the pinned copy, reset to zero unless a following header sits just
     * below it.
     */
    private int currentHeaderTop = 0;

    public HeaderDecoration(int headerViewType){
        HEADER_TYPE = headerViewType;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if(currentHeader != null) {
            c.save();
            // Drawing happens on the parent's canvas, so save, translate and restore keep the
            // offset out of later drawing.
            c.translate(0, currentHeaderTop);
            currentHeader.itemView.draw(c);
            c.restore();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Order matters: the offset needs the freshly laid-out holder, and the hiding step needs
        // to know whether a pinned copy exists.
        updateDummyStickyHeader(parent);
        calculateHeaderTop(parent);
        updateAdapterHeaders(parent);
    }

    private void updateAdapterHeaders(RecyclerView parent) {
        for(int i = 0; i < parent.getChildCount(); i++){
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
            if(viewHolder != null && viewHolder.getItemViewType() == HEADER_TYPE){
                // Hides the live header once its top reaches the list top while a pinned copy
                // exists, so the two are not shown together.
                boolean hideView = currentHeader != null && child.getTop() <= 0;
                child.setVisibility(hideView ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    private void calculateHeaderTop(RecyclerView parent){
        if(currentHeader == null) return;
        RecyclerView.Adapter adapter = parent.getAdapter();
        View itemHeaderView = currentHeader.itemView;
        int left = 0;
        int top = itemHeaderView.getTop();
        int bottom = top + itemHeaderView.getHeight();
        // After layoutHeader the copy sits at top 0, so this probes the item one pixel below its
        // bottom. Example: header height 50 and next header top at 30 give 30 − 50 = −20, sliding
        // the copy up by 20.
        View child = parent.findChildViewUnder(left, bottom + 1);
        int pos = parent.getChildAdapterPosition(child);
        currentHeaderTop = child != null && pos >= 0 && adapter.getItemViewType(pos) == HEADER_TYPE ? child.getTop() - itemHeaderView.getHeight() : 0;
    }

    public void invalidate(){
        // Forces the next draw pass to rebind the pinned holder even if its position is unchanged.
        currentHeaderIndex = -1;
    }
    private void updateDummyStickyHeader(RecyclerView parent) {
        if(parent == null || parent.getAdapter() == null) return;

        // Throws ClassCastException if the list uses a layout manager that is not linear.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if(firstVisibleItem >= 0){
            int itemHeaderPosition = getItemHeaderPosition(firstVisibleItem, adapter);
            if(itemHeaderPosition == currentHeaderIndex) return;
            if(itemHeaderPosition == -1){
                // No header at or above the first visible item, so the pinned holder goes back to
                // the recycled pool.
                if(currentHeader != null)
                    parent.getRecycledViewPool().putRecycledView(currentHeader);
                currentHeader = null;
                currentHeaderIndex = -1;
                return;
            }

            // Reuses a pooled holder of the header type before asking the adapter to create one.
            if(currentHeader == null)
                currentHeader = parent.getRecycledViewPool().getRecycledView(HEADER_TYPE);

            if(currentHeader == null)
                currentHeader = adapter.createViewHolder(parent, HEADER_TYPE);

            currentHeaderIndex = itemHeaderPosition;
            adapter.bindViewHolder(currentHeader, itemHeaderPosition);
            layoutHeader(currentHeader.itemView, parent);
        }
    }

    private void layoutHeader(View view, View parent){
        // Width matches the list exactly, height may be anything up to the list height, and the
        // view sits at the origin because drawing applies the offset.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private int getItemHeaderPosition(int position, RecyclerView.Adapter adapter) {
        // Scans backward from the first visible position: headers at 0 and 7 with first visible 9
        // give 7, and -1 comes back when no header precedes it.
        while(position >= 0){
            if(adapter.getItemViewType(position) == HEADER_TYPE)
                return position;
            else
                position--;
        }
        return -1;
    }
}
