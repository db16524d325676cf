/*
 * Draws divider lines over RecyclerView rows whose view type was registered with
 * addViewTypeApplicable. On each frame, onDrawOver walks the visible children and decides per
 * child whether a line goes above it, below it, or both. The two draw helpers place the one shared
 * tinted drawable at that child's edge, spanning the parent's padded width.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtania.obtania.ObtaniaApplication;

import java.util.ArrayList;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable dividerDrawable;
    private int extraLeftPadding;
    /**
     * View types that get dividers; the list starts empty, so nothing is drawn until at least one
     * type is added.
     */
    private ArrayList<Integer> viewTypeApplicable;
    private boolean addExtraLeftMargin;
    private boolean addDividerAtStart;
    private boolean addDividerAtEnd;

    public DividerDecoration(Context context){
        this(context, context.getResources().getDimensionPixelSize(2131099804));
    }

    public DividerDecoration(Context context, int extraLeftPadding){
        this(context, extraLeftPadding, ObtaniaApplication.getResourceColor( 2131034250 ) );
    }

    public DividerDecoration(Context context, int extraLeftPadding, int dividerColor){
        // mutate gives this decoration its own drawable state, so the color filter does not tint
        // other users of the same resource drawable.
        dividerDrawable = ContextCompat.getDrawable(context, 2131165504).mutate();
        dividerDrawable.setColorFilter(dividerColor, PorterDuff.Mode.MULTIPLY);
        this.extraLeftPadding = extraLeftPadding;
        viewTypeApplicable = new ArrayList<>();
        this.addExtraLeftMargin = true;
        this.addDividerAtStart = false;
        this.addDividerAtEnd = false;
    }

    public void addViewTypeApplicable( int viewType){
        viewTypeApplicable.add(viewType);
    }

    public void setAddExtraLeftMargin(boolean addExtraLeftMargin) {
        this.addExtraLeftMargin = addExtraLeftMargin;
    }

    public void setAddDividerAtEnd( boolean addDividerAtEnd ) {
        this.addDividerAtEnd = addDividerAtEnd;
    }
    public void setAddDividerAtStart( boolean addDividerAtStart ) {
        this.addDividerAtStart = addDividerAtStart;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // With addExtraLeftMargin on, a padding of 16 and an extraLeftPadding of 72 start the line
        // at x = 88; the right end stops at the parent's right padding.
        final int left = parent.getPaddingLeft() + ( addExtraLeftMargin? extraLeftPadding:0 );
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {

            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            // Children that are not bound to an adapter position report a negative value; they are
            // skipped so getItemViewType is never asked about it.
            if (adapterPosition < 0) {
                continue;
            }

            int viewType = parent.getAdapter().getItemViewType(adapterPosition);

            // A top line marks the start of a run: an applicable row whose previous row is not
            // applicable. Position 0 never gets one.
            if(addDividerAtStart && adapterPosition > 0 && viewTypeApplicable.contains( viewType )){ //if you want to check the top of this one
                int upperItemViewType = parent.getAdapter().getItemViewType(adapterPosition - 1);
                if(!viewTypeApplicable.contains( upperItemViewType )) {
                    drawDividerTop( child, canvas, left, right );
                }
            }

            // With addDividerAtEnd, every applicable row gets a bottom line. Otherwise a next row
            // must exist and either share this type or be applicable. For types A, A, B with only
            // A applicable, only row 0 gets a line.
            if(addDividerAtEnd || (adapterPosition < (parent.getAdapter().getItemCount() - 1) && (parent.getAdapter().getItemViewType( adapterPosition + 1 ) == viewType || viewTypeApplicable.contains(parent.getAdapter().getItemViewType( adapterPosition + 1 ))))){ //if you want to check the bottom of this one
                if(viewTypeApplicable.contains( viewType )) {
                    drawDividerBottom( child, canvas, left, right );
                }
            }



        }
    }

    private void drawDividerTop( View child, Canvas canvas, int left, int right){

//        Build the position for the divider
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Starting above the top margin places the line at the outer edge of the child's slot,
        // extending its intrinsic height downward.
        final int top = child.getTop() - params.topMargin;

//        Add the dividen in
//        Builds the divider
        int bottom = top + dividerDrawable.getIntrinsicHeight();
        // Bounds are set on every draw because the same drawable is reused for each child.
        dividerDrawable.setBounds(left, top, right, bottom);
        dividerDrawable.draw(canvas);

    }
    private void drawDividerBottom( View child, Canvas canvas, int left, int right) {
//        Build the position for the divider
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The line starts just past the bottom margin, in the space before the next row.
        final int top = child.getBottom() + params.bottomMargin;

//        Add the dividen in
//        Builds the divider
        final int bottom = top + dividerDrawable.getIntrinsicHeight();
        dividerDrawable.setBounds(left, top, right, bottom);
        dividerDrawable.draw(canvas);
    }
}
