package com.obtania.obtania.quiddcore.sources.ui.shareviews;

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

import com.obtania.obtania.R;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.ThumbnailImageView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSystemUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager;
import com.obtania.obtania.ui.extensions.ObtaniaExtKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom View for displaying Progress for a Obtania set
 * Child views use FrameLayout padding to get layout spacing
 * The padding is symmetric in each direction
 *
 * Grid layout
 * x  x  x  x  x
 * x  x  x  x  x
 * x  x  x  x  x
 * x  x  x
 *
 * Pyramid layout
 *       x
 *     x   x
 *   x    x   x
 * x   x   x   x
 * 
 */
public class ObtaniaSetProgressView extends FrameLayout {

    private int mode = 0;

    private static final int MAX_IMAGE_MARGIN_DP = 14;
    private static final int MAX_IMAGE_SIZE_DP = 280;

    private ProgressTarget progressTarget;

    /**
     * Set of {@link Obtania} that we will show progress for
     */
    private ArrayList<Obtania> quidds;

    /**
     * Map from the {@link Obtania} identifier to {@link ObtaniaTextView} that serves as the quantity counter
     */
    private SparseArray<ObtaniaTextView> obtaniaCountTextViews;

    /**
     * Map from the {@link Obtania} identifier to {@link ThumbnailImageView} that show the progress
     */
    private SparseArray<ThumbnailImageView> obtaniaImageViews;

    /**
     * Maximum size for the image show in the grid
     */
    private int cellSize;

    private int numColumns = 0;
    private int numRows = 0;

    /**
     * Padding inside each cell
     */
    private int cellLeftRightPadding;
    private int cellTopBottomPadding;

    /**
     * Spacing between cells
     */
    private int spacing;

    /**
     * Typeface for the quantity counters
     */
    private Typeface obtaniaCountTypeFace;

    private void setup(Context context, AttributeSet attrs, int defStyle) {
        quidds = new ArrayList<>();
        obtaniaCountTextViews = new SparseArray<>();
        obtaniaImageViews = new SparseArray<>();
        obtaniaCountTypeFace = TypefaceManager.obtainTypeface(context, 4);

        // Clipping is turned off through super because the overrides below throw; content such as
        // the counters can draw outside the cell.
        super.setClipChildren(false);
        super.setClipToPadding(false);
    }

    public ObtaniaSetProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    /**
     * Get the {@link ThumbnailImageView} for the {@link Obtania} id.
     */
    public ThumbnailImageView getObtaniaImageView(int obtaniaId) {
        return this.obtaniaImageViews.get(obtaniaId);
    }

    /**
     * Disabled
     */
    @Override
    public void addView(View child) {
        // Children may only come from setQuidds so the id maps stay in step with the child list.
        throw new RuntimeException("addView isn't supported in ObtaniaSetProgressView");
    }

    @Override
    public void setClipChildren(final boolean clipChildren) {
        throw new RuntimeException("setClipChildren isn't supported in " +
                "ObtaniaSetProgressView");
    }

    @Override
    public void setClipToPadding(final boolean clipToPadding) {
        throw new RuntimeException("setClipToPadding isn't supported in " +
                "ObtaniaSetProgressView");
    }

    /**
     * Disabled
     */
    @Override
    public void removeAllViews() {
        throw new RuntimeException("removeAllViews isn't supported in ObtaniaSetProgressView");
    }

    /**
     * Disabled
     */
    @Override
    public void removeView(final View view) {
        throw new RuntimeException("removeView isn't supported in ObtaniaSetProgressView");
    }

    /**
     * Add a single {@link Obtania} image view to this {@link FrameLayout} group
     */
    private void addObtania(Obtania obtania, final LayoutInflater inflater) {
        // Inflated without attaching so the layout params set next take effect before
        // super.addView.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_progressview_obtania, this, false);

        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ObtaniaTextView obtaniaCountTextView = layout.findViewById(R.id.my_item_count_textview);
        obtaniaCountTextView.setTextColor(ObtaniaExtKt.getHighlightColor(obtania));
        obtaniaCountTextView.setText("(" + ObtaniaApplication.integerNumberFormat.format(obtania.getCountPrintsOwned()) + ")");
        // INVISIBLE rather than GONE keeps the counter's space, so owned and unowned cells measure
        // alike.
        obtaniaCountTextView.setVisibility(
            obtania.getCountPrintsOwned() > 0 ? VISIBLE : INVISIBLE);
        obtaniaCountTextView.setTypeface(obtaniaCountTypeFace);

        ThumbnailImageView obtaniaImageView = layout.findViewById(R.id.icon_imageview);
        obtaniaImageView.setMode(obtania.getCountPrintsOwned() > 0 ? 2 : 3);
        obtaniaImageView.setBorderColor(ObtaniaExtKt.getHighlightColor(obtania));
        obtaniaImageView.setTextColor(ObtaniaExtKt.getHighlightColor(obtania));
        obtaniaImageView.setNumber(obtania.positionInSet);

        // Keyed by obtania identifier; duplicate identifiers overwrite earlier entries while both
        // views stay as children.
        this.obtaniaCountTextViews.put(obtania.identifier, obtaniaCountTextView);
        this.obtaniaImageViews.put(obtania.identifier, obtaniaImageView);

        super.addView(layout);
    }

    /**
     * Steps down from 12sp one sp at a time until a four-digit counter "(0000)" fits in half the
     * cell width, stopping at 7sp even if it still does not fit.
     */
    private float findBestFontSize(final int itemWidth, final Typeface typeface) {

        Rect textBounds = new Rect();

        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(typeface);
        float currentTextSize = 12;
        textPaint.setTextSize(ObtaniaViewUtils.convertSpToPx(currentTextSize));
        textPaint.getTextBounds("(0000)", 0, "(0000)".length(), textBounds);

        float maxWidth = itemWidth * 0.5f;
        while (textBounds.width() > maxWidth && currentTextSize > 7) {
            currentTextSize = currentTextSize - 1;
            textPaint.setTextSize(ObtaniaViewUtils.convertSpToPx(currentTextSize));
            textPaint.getTextBounds("(0000)", 0, "(0000)".length(), textBounds);
        }

        // Returns pixels, so callers must set it with COMPLEX_UNIT_PX.
        return textPaint.getTextSize();

    }

    /**
     * We use a square layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getChildCount() == 0) // early out
        {
            // With no children the width spec is passed for both dimensions, so even an empty view
            // measures square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }

        int size = MeasureSpec.getSize(widthMeasureSpec);

        // A zero width measures the view as empty for this pass.
        if (size <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        int maxChildMargin = (int)ObtaniaViewUtils.convertDpToPx(MAX_IMAGE_MARGIN_DP);
        int maxChildSize = (int)ObtaniaViewUtils.convertDpToPx(MAX_IMAGE_SIZE_DP);

        // Figure out the grid dimensions
        int numChildren = getChildCount();
        // Columns are the ceiling of the square root, e.g. 18 children gives floor 4, 18 > 16 so 5
        // columns and ceil(18/5) = 4 rows.
        int numColumns = (int) Math.floor(Math.sqrt(numChildren));
        this.numColumns = numColumns;
        if (numChildren > numColumns * numColumns)
            this.numColumns = numColumns + 1;
        this.numRows = (int) Math.ceil(((double) numChildren) / this.numColumns);

        // Spacing is a fraction of the size per column gap
        int spacing = 0;
        // With a single column there are no gaps, so spacing stays 0 and the division by
        // numColumns-1 is never reached.
        if (this.numColumns > 1) spacing = (int)((size / (this.numColumns-1) * 0.2f));

        // Limit spacing
        spacing = ObtaniaSystemUtils.clamp(spacing, 0, maxChildMargin);
        this.spacing = spacing;

        // Calculate child size
        cellSize = (size - (this.numColumns-1)*spacing) / this.numColumns;

        // Limit child size
        cellSize = ObtaniaSystemUtils.clamp(cellSize, 0, maxChildSize);

        // Calculate total size of content
        int contentSizeX = this.numColumns * cellSize + (this.numColumns-1)*spacing;
        int contentSizeY = this.numRows * cellSize + (this.numRows-1)*spacing;

        // Add padding
        int paddingX = (size - contentSizeX)/2;
        int paddingY = (size - contentSizeY)/2;
        this.setPadding(paddingX, paddingY, paddingX, paddingY);

        // Both specs use the width, so the view is always square whatever height it was offered.
        final int widthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY); // size should be total size of the view
        final int heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);

        // Dynamically size ProgressView quantity text views
        int numQuantityTextViews = this.obtaniaCountTextViews.size();
        // One font size is computed from the cell width and applied to every counter so they all
        // match.
        float bestFitSize = this.findBestFontSize(this.cellSize, this.obtaniaCountTypeFace);
        for (int i = 0; i < numQuantityTextViews; i++) {
            ObtaniaTextView obtaniaCountTextView = this.obtaniaCountTextViews.valueAt(i);
            obtaniaCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                bestFitSize);
        }

        // setMeasuredDimension takes sizes, not specs; EXACTLY specs are used here and the view
        // relies on that producing the intended size.
        super.setMeasuredDimension(widthSpec, heightSpec);
        measureChildren(cellSize);

    }

    /**
     * The image child views do not fill their grid cells.  We need to measure the underlying
     * images and then calculate the child view size
     */
    private void measureChildren(final int cellSize) {
        if (getChildCount() == 0) return;
        View child = getChildAt(0);

        child.measure(
            MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        float childWidth = child.getMeasuredWidth();
        float childHeight = child.getMeasuredHeight();

        int widthSpec, heightSpec;
        cellLeftRightPadding = 0;
        cellTopBottomPadding = 0;

        // The longer side is fitted to the cell and the shorter side scaled, e.g. cell 100 with a
        // 200x100 child gives height 50 and 25 padding top and bottom.
        if (childWidth >= childHeight) {
            float heightInAspectRatio = ((float) cellSize) * childHeight / childWidth;
            cellTopBottomPadding = (int) ((cellSize - heightInAspectRatio)/2);
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            heightSpec = MeasureSpec.makeMeasureSpec((int)heightInAspectRatio, MeasureSpec.EXACTLY);
        } else {
            float widthInAspectRatio = ((float) cellSize) * childWidth / childHeight;
            cellLeftRightPadding = (int) ((cellSize - widthInAspectRatio)/2);
            widthSpec = MeasureSpec.makeMeasureSpec((int)widthInAspectRatio, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        // Every child gets the same spec, so all cells share one size.
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            child.measure(widthSpec, heightSpec);
        }

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (numColumns == 0) {
            return;
        }

        switch (mode) {
            case 1: {
                layoutChildrenInPyramid();
                break;
            }
            default: {
                layoutChildrenInGrid();
                break;
            }
        }

    }

    private void layoutChildrenInGrid() {
        int columnStride = cellSize + spacing;
        int rowStride = cellSize + spacing;
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            // Children fill rows left to right, and index order follows the positionInSet sort
            // from setQuidds.
            final int columnNumber = i % numColumns;
            final int rowNumber = i / numColumns;

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // Each child is centred in its cell because children are smaller than cellSize after
            // aspect fitting.
            int childX = getPaddingLeft() + (columnStride * columnNumber) + (cellSize / 2) - (childWidth / 2);
            int childY = getPaddingTop() + (rowStride * rowNumber) + (cellSize / 2) - (childHeight / 2);

            child.layout(childX, childY, childX + childWidth, childY + childHeight);
        }
    }

    private void layoutChildrenInPyramid() {
        int rowStride = cellSize + spacing;
        int numChildren = getChildCount();
        int availableWidth = (cellSize * numColumns) + ((numColumns - 1) * spacing);
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            final int columnNumber = i % numColumns;
            final int rowNumber = i / numColumns;
            // The last row may be short; its cell count is what remains, at least 1, so its cells
            // widen.
            final int numCellsInRow = ObtaniaSystemUtils.clamp(numChildren - (rowNumber * numColumns), 1, numColumns);
            // Each row's width is split evenly among its own cells, e.g. a 3-item last row over a
            // 5-column width gets width/3 per item.
            final int cellWidth = availableWidth / numCellsInRow;
            final int halfWidth = cellWidth / 2;

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            int childX = getPaddingLeft() + (columnNumber * cellWidth) + halfWidth - (childWidth / 2);
            int childY = getPaddingTop() + (rowStride * rowNumber) + (cellSize / 2) - (childHeight / 2);

            child.layout(childX, childY, childX + childWidth, childY + childHeight);
        }
    }

    /**
     * Set the progress target
     */
    public void setProgressTarget(final ProgressTarget progressTarget) {
        this.progressTarget = progressTarget;
        invalidate();
    }

    /**
     * Set the set of {@link Obtania} we want to display progress for
     */
    public void setQuidds(final List<Obtania> quidds) {
        this.quidds.clear();
        this.quidds.addAll(quidds);
        // Sorting before inflation fixes the child order the layout uses for positions.
        Collections.sort(this.quidds, new Obtania.ComparatorPositionInSet());

        this.obtaniaCountTextViews.clear();
        this.obtaniaImageViews.clear();

        // super is used because removeAllViews is disabled on this class.
        super.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Obtania obtania : this.quidds) {
            addObtania(obtania, inflater);
        }

        // Child count changes the grid, so a new measure pass is needed, not only a redraw.
        requestLayout();
    }

    public void setMode(int mode) {
        // Only 1 selects the pyramid; any other value lays out a grid. No layout is requested
        // here.
        this.mode = mode;
    }

    public interface ProgressTarget {
    }

}
