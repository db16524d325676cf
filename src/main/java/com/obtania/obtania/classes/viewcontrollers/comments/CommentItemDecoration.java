package com.obtania.obtania.classes.viewcontrollers.comments;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.core.managers.resource.ResourceManager;

import java.util.ArrayList;

/**
 * Custom Item Decoration that draws the vertical line connecting the iconography on the sides of a recyclerview
 * that is a threaded comment list.
 */
public class CommentItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Id of the inner view (icon) whose centre the connecting lines run through; matched by plain
     * id equality.
     */
    private final int viewId;
    private final Paint paint;
    private final boolean drawOutsideViews;

    /**
     * Custom Item Decoration that draws the vertical line connecting the iconography on the sides of a recyclerview
     * that is a threaded comment list.
     *
     * @param viewId The id of the view that we will be drawing the line off of.
     *
     * @param drawOutsideViews A boolean that determines where the line is drawn. If true, it will draw between ViewHolders, else it
     *                         will draw between the two inner views, if they exist.
     */
    public CommentItemDecoration(int viewId, boolean drawOutsideViews) {

        this.viewId = viewId;
        this.drawOutsideViews = drawOutsideViews;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(128);
        paint.setColor(ResourceManager.getResourceColor(R.color.barColorListing));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1f);
    }

    /**
     * A function that searches through views recursively, and adds all of the views into a list.
     *
     * When the function discovers a view of the view id that the constructor was given, it will add it to the array, and not search inside this parent.
     *
     * @param viewGroup The parent view that is being checked.
     *
     * @return The list of views that has the same view id as was given at the construction of this object.
     */
    private ArrayList<View> findViews(ViewGroup viewGroup) {

        ArrayList<View> views = new ArrayList<>();
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            // Views that are not VISIBLE are skipped together with all their descendants, so a
            // hidden icon gets no line.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            // A match is not searched further, so a matching view nested inside another match is
            // never collected. Results follow depth-first child order.
            if (child.getId() == viewId) {
                views.add(child);
            } else if (child instanceof ViewGroup) {
                views.addAll(findViews((ViewGroup) child));
            }
        }

        return views;
    }

    /**
     * A helper method to return the left position of a view.
     *
     * Will recursively add all of the parents' left positions.
     *
     * @param recyclerView The recycler view the client view is placed in.
     *
     * @param clientView The client view we are trying to find the left position of.
     *
     * @return The left position of the view.
     */
    private int getRelativeLeft(RecyclerView recyclerView, View clientView) {

        // The walk stops only on reaching recyclerView, so clientView must sit somewhere beneath
        // it. Layout positions are summed, e.g. icon left 16 in a row at left 0 gives 16;
        // translations are not included.
        if (clientView.getParent() == recyclerView) {
            return clientView.getLeft();
        } else {
            return clientView.getLeft() + getRelativeLeft(recyclerView, (View) clientView.getParent());
        }

    }

    /**
     * A helper method to return the top position of a view.
     *
     * Will recursively add all of the parents' top positions.
     *
     * @param recyclerView The recycler view the client view is placed in.
     *
     * @param clientView The client view we are trying to find the top position of.
     *
     * @return The top position of the view.
     */
    private int getRelativeTop(RecyclerView recyclerView, View clientView) {

        // Same walk as getRelativeLeft, summing tops; clientView must sit beneath recyclerView.
        if (clientView.getParent() == recyclerView) {
            return clientView.getTop();
        } else {
            return clientView.getTop() + getRelativeTop(recyclerView, (View) clientView.getParent());
        }

    }

    /**
     * Method called to draw the lines that are drawn in between the view-holders of
     * recycler view elements. This method calculates the correct positions up and down the literal recycler view
     * line, and gives them to the canvas to draw the line to.
     *
     * @param c The canvas that is being drawn to.
     * @param parent The recycler view that this layout decoration is being drawn to.
     */
    private void onDrawExternalLines(Canvas c, RecyclerView parent) {

        // With fewer than two rows on screen nothing is drawn at all.
        if (parent == null || parent.getChildCount() < 2) {
            return;
        }

        final int childCount = parent.getChildCount();

        // A reversed linear layout shows the previous item below the current one, so the two
        // segments swap ends.
        boolean inverted = parent.getLayoutManager() != null && parent.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout();

        for (int i = 0; i < childCount; i++) {
            View viewHolder = parent.getChildAt(i);
            View comment = viewHolder.findViewById(viewId);
            int position = parent.getChildAdapterPosition(viewHolder);

            if (comment != null) {
                // Line x is the icon's horizontal centre in recycler view coordinates.
                int centerX = getRelativeLeft(parent, comment) + comment.getMeasuredWidth() / 2;
                int topY = getRelativeTop(parent, comment);
                int bottomY = topY + comment.getMeasuredHeight();

                // Example: row top 200, height 120 gives upY 200 and downY 320; icon top 230,
                // height 40 gives bottomY 270. Unreversed, the lines run 200 to 230 and 270 to
                // 320.
                int upY = getRelativeTop(parent, viewHolder);
                int downY = upY + viewHolder.getMeasuredHeight();

                // The first adapter item has nothing before it, so no line toward a previous row.
                if (position != 0) {
                    c.drawLine(centerX, inverted ? bottomY : upY, centerX, inverted ? downY : topY, paint);
                }
                // The last adapter item gets no line toward a next row.
                if (position != parent.getAdapter().getItemCount() - 1) {
                    c.drawLine(centerX, inverted ? upY : bottomY, centerX, inverted ? topY : downY, paint);
                }
            }
        }
    }

    /**
     * Method called to draw the lines that are drawn in between the our defined views
     * with the specified view ids for connecting the viewHolders. This method iterates through the recycler view children,
     * and searches for the our defined view. When we find it, we prepare it to be drawn in between our views.
     *
     * @param c The canvas that is being drawn to.
     * @param parent The recycler view that this layout decoration is being drawn to.
     */
    private void onDrawInternalLines(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        ViewGroup viewGroup;
        for (int i = 0; i < childCount; i++) {
            // Every row is cast to ViewGroup, so each item view must be a ViewGroup.
            viewGroup = (ViewGroup) parent.getChildAt(i);
            // Lines join only matches inside the same row; nothing connects matches across rows.
            onDrawInternalLines(c, parent, findViews(viewGroup));
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Drawn in onDrawOver, so the lines sit on top of the item content.
        if (drawOutsideViews) {
            onDrawExternalLines(c, parent);
        } else {
            onDrawInternalLines(c, parent);
        }
    }

    /**
     * Method called to draw the lines that are drawn in between the our defined views
     * with the specified view ids for connecting the viewHolders.
     *
     * This method exists as a variant of onDrawInternalLines, and does the same thing:
     * It iterates through a list of views and draws a line in between them, as long as there are at least 2.
     *
     * @param c The canvas that is being drawn to.
     * @param recyclerView The ViewGroup that the client views are walking under.
     * @param views The views that we are drawing to.
     */
    private void onDrawInternalLines(Canvas c, RecyclerView recyclerView, ArrayList<View> views) {
        // Each segment runs from the bottom of one match to the top of the next, all at the first
        // match's centre x. Example: matches at top 10 and 100, both 30 tall, give one line from
        // 40 to 100.
        if (views == null || views.size() < 2) {
            return;
        }

        View upView = views.get(0);
        int centerX = getRelativeLeft(recyclerView, upView) + upView.getMeasuredWidth() / 2;
        int upY = getRelativeTop(recyclerView, upView) + upView.getMeasuredHeight();

        for (int i = 1; i < views.size(); i++) {
            View downView = views.get(i);
            int downY = getRelativeTop(recyclerView, downView);

            c.drawLine(centerX, upY, centerX, downY, paint);

            upY = downY + downView.getMeasuredHeight();
        }
    }

}
