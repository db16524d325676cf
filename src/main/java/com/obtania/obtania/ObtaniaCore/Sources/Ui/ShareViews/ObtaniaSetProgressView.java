/*
 * Builds one inflated thumbnail-and-count child per Obtania, sorted by position in set, and
 * arranges them as a near-square grid inside a view whose height equals its width. setQuidds
 * replaces the children and requests layout. onMeasure then derives the column and row counts,
 * spacing, cell size and centering padding from the width, sizes the count text and measures each
 * child to fit a cell. onLayout places the children either in a plain grid or, when setMode(1) was
 * called, with each row spread evenly across the grid width. Layout reads numColumns, cellSize and
 * spacing from fields written by the measure pass, so it does nothing until a measure with
 * children has run.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.ShareViews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ThumbnailImageView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaSystemUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.TypefaceManager;
import com.obtania.obtania.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out one thumbnail per Obtania as a near-square grid centered in a square view. Children are
 * managed only through setQuidds, so the public add and remove calls are blocked.
 */
public class ObtaniaSetProgressView extends FrameLayout {

    /**
     * When mode equals this value onLayout uses the pyramid placement; any other value, including
     * the default 0, uses the plain grid.
     */
    private static final int MODE_PYRAMID = 1;

    private int mode = 0;
    /**
     * Stays zero until onMeasure runs with at least one child, and onLayout returns early while it
     * is zero.
     */
    private int numColumns = 0;
    private int numRows = 0;
    /**
     * Side of each square cell in pixels, written by onMeasure and read by both layout methods.
     */
    private int cellSize;
    /**
     * Half the space left across or down a cell once the child is scaled to fit it, set by
     * measureChildren.
     */
    private int cellLeftRightPadding;
    private int cellTopBottomPadding;
    private int spacing;

    private ProgressTarget progressTarget;
    private ArrayList<Obtania> quidds;
    /**
     * Count labels and thumbnails keyed by Obtania identifier, so getObtaniaImageView can find a
     * thumbnail by id.
     */
    private SparseArray<ObtaniaTextView> obtaniaCountTextViews;
    private SparseArray<ThumbnailImageView> obtaniaImageViews;
    private Typeface obtaniaCountTypeFace;


    public ObtaniaSetProgressView(Context context) {
        super(context);
        init(context, null, 0);
    }


    public ObtaniaSetProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }


    public ObtaniaSetProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {
        quidds = new ArrayList<>();
        obtaniaCountTextViews = new SparseArray<>();
        obtaniaImageViews = new SparseArray<>();

        obtaniaCountTypeFace = TypefaceManager.obtainTypeface(context, 4);

        // Called on super because this class's own overrides throw; turning clipping off lets
        // children draw outside their bounds and into the padding.
        super.setClipChildren(false);
        super.setClipToPadding(false);
    }


    public interface ProgressTarget {
    }


    /**
     * Copies the given list and sorts the copy, so child order, which the layout methods use as
     * grid order, follows position in set.
     */
    public void setQuidds(List<Obtania> quidds) {
        this.quidds.clear();
        this.quidds.addAll(quidds);
        Collections.sort(this.quidds, new Obtania.ComparatorPositionInSet());

        // Both maps are keyed by Obtania identifier. A duplicate identifier overwrites the earlier
        // entry, although its view is still added as a child.
        obtaniaCountTextViews.clear();
        obtaniaImageViews.clear();
        // Uses super because the public removeAllViews override throws.
        super.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (Obtania obtania : this.quidds) {
            addObtania(obtania, inflater);
        }

        // A new child count can change the column count, so a fresh measure is needed.
        requestLayout();
    }


    private void addObtania(Obtania obtania, LayoutInflater inflater) {
        // Inflating with this as parent but without attaching gives the root FrameLayout params,
        // which the next line then replaces.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_view_obtania_image, this, false);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        ObtaniaTextView countTextView = view.findViewById(R.id.obtaniaCount);
        countTextView.setTextColor(obtania.getHighlightColor());
        countTextView.setText("(" + ObtaniaApplication.integerNumberFormat.format(obtania.getCountPrintsOwned()) + ")");
        // INVISIBLE rather than GONE keeps the label's space in the item when no prints are owned.
        countTextView.setVisibility(obtania.getCountPrintsOwned() > 0 ? View.VISIBLE : View.INVISIBLE);
        countTextView.setTypeface(obtaniaCountTypeFace);

        ThumbnailImageView imageView = view.findViewById(R.id.obtaniaImage);
        imageView.setMode(obtania.getCountPrintsOwned() > 0 ? 2 : 3);
        imageView.setBorderColor(obtania.getHighlightColor());
        imageView.setTextColor(obtania.getHighlightColor());
        imageView.setNumber(obtania.realmGet$positionInSet());

        obtaniaCountTextViews.put(obtania.realmGet$identifier(), countTextView);
        obtaniaImageViews.put(obtania.realmGet$identifier(), imageView);
        // Uses super because the public addView override throws.
        super.addView(view);
    }


    /**
     * Returns null when no thumbnail was added for that identifier.
     */
    public ThumbnailImageView getObtaniaImageView(int obtaniaId) {
        return obtaniaImageViews.get(obtaniaId);
    }


    public void setMode(int mode) {
        this.mode = mode;
    }


    @Override
    public void addView(View child) {
        // Children come only from setQuidds, which goes through super.addView.
        throw new RuntimeException("addView isn't supported in ObtaniaSetProgressView");
    }


    @Override
    public void removeAllViews() {
        throw new RuntimeException("removeAllViews isn't supported in ObtaniaSetProgressView");
    }


    @Override
    public void removeView(View view) {
        throw new RuntimeException("removeView isn't supported in ObtaniaSetProgressView");
    }


    @Override
    public void setClipChildren(boolean clipChildren) {
        throw new RuntimeException("setClipChildren isn't supported in ObtaniaSetProgressView");
    }


    @Override
    public void setClipToPadding(boolean clipToPadding) {
        throw new RuntimeException("setClipToPadding isn't supported in ObtaniaSetProgressView");
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            // With no children the width spec is passed for the height too, so the empty view is
            // still square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthSize <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        int maxSpacing = (int) ObtaniaViewUtils.convertDpToPx(14);
        int maxCellSize = (int) ObtaniaViewUtils.convertDpToPx(280);


        // Columns round the square root up. For example, 5 children give floor(sqrt 5) = 2, and
        // since 5 > 4 this becomes 3 columns, with ceil(5/3) = 2 rows; 9 children give 3 by 3.
        numColumns = (int) Math.floor(Math.sqrt(getChildCount()));
        if (getChildCount() > (numColumns * numColumns)) {
            numColumns++;
        }

        numRows = (int) Math.ceil((double) (getChildCount()) / (double) (numColumns));


        // Spacing is a fifth of the width divided by the column count minus one, capped at 14dp.
        // For example, width 1000px and 3 columns give 100, which the cap cuts to 14 at density 1;
        // a single column has no gaps.
        spacing = (numColumns > 1) ? (int) ((widthSize / (numColumns - 1)) * 0.2f) : 0;
        spacing = ObtaniaSystemUtils.clamp(spacing, 0, maxSpacing);

        // Cells share what is left after the gaps. Continuing the example, (1000 - 2*14)/3 = 324,
        // then capped at 280dp, which is 280 at density 1.
        cellSize = (widthSize - ((numColumns - 1) * spacing)) / numColumns;
        cellSize = ObtaniaSystemUtils.clamp(cellSize, 0, maxCellSize);


        // Center the grid inside a square view
        int enforcedWidth = (numColumns * cellSize) + ((numColumns - 1) * spacing);
        int enforcedHeight = (numRows * cellSize) + ((numRows - 1) * spacing);

        // This padding centers the grid. Continuing the example, the grid width is 3*280 + 2*14 =
        // 868, so left and right padding are 66; 2 rows give a height of 574, so top and bottom
        // padding are 213.
        int leftRightPadding = (widthSize - enforcedWidth) / 2;
        int topBottomPadding = (widthSize - enforcedHeight) / 2;
        setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);


        // Both specs use widthSize, making the view square whatever height its parent offers.
        int width = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);

        // Every count label gets the same size, chosen so that a four-digit count fits in half a
        // cell.
        int numQuidds = obtaniaCountTextViews.size();
        float textSizePx = findBestFontSize(cellSize, obtaniaCountTypeFace);
        for (int i = 0; i < numQuidds; i++) {
            obtaniaCountTextViews.valueAt(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }

        setMeasuredDimension(width, height);
        // Children can only be measured once the cell size is known.
        measureChildren(cellSize);
    }


    /**
     * Measures the first child at most one cell wide with free height, then scales that aspect
     * ratio so the longer side equals maxSize, and gives every child that same spec. For example,
     * a first child of 100 by 150 with maxSize 280 is taller, so the scaled width is 186 and the
     * left-right padding is 46.
     */
    private void measureChildren(int maxSize) {
        if (getChildCount() == 0) {
            return;
        }

        View childView = getChildAt(0);
        childView.measure(MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        float measuredWidth = childView.getMeasuredWidth();
        float measuredHeight = childView.getMeasuredHeight();

        cellLeftRightPadding = 0;
        cellTopBottomPadding = 0;

        int widthSpec;
        int heightSpec;

        if (measuredWidth >= measuredHeight) {
            float scaledHeight = measuredHeight * maxSize / measuredWidth;

            cellTopBottomPadding = (int) ((maxSize - scaledHeight) / 2.0f);

            // The side that is not fixed is left for the child to size itself.
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            heightSpec = MeasureSpec.makeMeasureSpec((int) scaledHeight, MeasureSpec.EXACTLY);
        }
        else {
            float scaledWidth = measuredWidth * maxSize / measuredHeight;
            cellLeftRightPadding = (int) ((maxSize - scaledWidth) / 2.0f);

            widthSpec = MeasureSpec.makeMeasureSpec((int) scaledWidth, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(widthSpec, heightSpec);
        }
    }


    // Shrinks the count text until it fits within half a cell, but not below 7sp
    private float findBestFontSize(int cellSize, Typeface typeface) {
        final float desiredMultiplier = 0.5f;
        // This sample label sets the width to fit; counts with more digits can be wider than half
        // a cell.
        String textToMeasure = "(0000)";
        float currentTextSize = 12.0f;
        float targetTextLength = cellSize * desiredMultiplier;

        Rect bounds = new Rect();
        TextPaint paint = new TextPaint();
        paint.setTypeface(typeface);

        float textSize = currentTextSize;
        paint.setTextSize(ObtaniaViewUtils.convertSpToPx(textSize));
        paint.getTextBounds(textToMeasure, 0, textToMeasure.length(), bounds);

        // Steps down 1sp at a time from 12sp, and stops at 7sp even if the text is still too wide.
        while ((float) bounds.width() > targetTextLength && textSize > 7.0f) {
            textSize -= 1.0f;
            paint.setTextSize(ObtaniaViewUtils.convertSpToPx(textSize));
            paint.getTextBounds(textToMeasure, 0, textToMeasure.length(), bounds);
        }

        // Returns pixels, which matches the COMPLEX_UNIT_PX used by onMeasure.
        return paint.getTextSize();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (numColumns == 0) {
            return;
        }
        if (mode == MODE_PYRAMID) {
            layoutChildrenInPyramid();
        }
        else {
            layoutChildrenInGrid();
        }
    }


    // Spreads the children of each row evenly over the full grid width
    private void layoutChildrenInPyramid() {
        // cellWidth is the step between cell origins, and usedWidth equals the full grid width
        // without padding.
        int cellWidth = cellSize + spacing;
        int usedWidth = cellSize + ((numColumns - 1) * cellWidth);

        int numChildren = getChildCount();

        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            int column = i % numColumns;
            int row = i / numColumns;

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // Each row's width is split by how many children that row holds. For example, 5
            // children in 3 columns put 3 in row 0, each getting a third, and 2 in row 1, each
            // getting half. The clamp keeps full rows at numColumns and never divides by zero.
            int columnWidth = (usedWidth / ObtaniaSystemUtils.clamp(numChildren - (numColumns * row), 1, numColumns));
            int left = (columnWidth * column) + (columnWidth / 2) - (width / 2) + getPaddingLeft();
            // Rows keep the grid pitch, with each child centered vertically in its cell.
            int top = (row * cellWidth) + (cellSize / 2) - (height / 2) + getPaddingTop();

            child.layout(left, top, left + width, top + height);
        }
    }


    private void layoutChildrenInGrid() {
        int cellWidth = cellSize + spacing;

        int numChildren = getChildCount();

        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            int column = i % numColumns;
            int row = i / numColumns;

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // Centers the child in its cell and offsets it by the padding set in onMeasure.
            int left = (cellWidth * column) + (cellSize / 2) - (width / 2) + getPaddingLeft();
            int top = (row * cellWidth) + (cellSize / 2) - (height / 2) + getPaddingTop();

            child.layout(left, top, left + width, top + height);
        }
    }


    public void setProgressTarget(ProgressTarget progressTarget) {
        this.progressTarget = progressTarget;
        // Redraws so the new target can take effect.
        invalidate();
    }
}
