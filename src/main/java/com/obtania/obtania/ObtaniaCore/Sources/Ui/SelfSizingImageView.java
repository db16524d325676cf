/*
 * Keeps the image view at a fixed proportion: one side comes from the parent's measure spec and
 * the other is that side times the ratio. Both are then passed to the ObtaniaImageView measure as
 * exact sizes. Attributes set the ratio and the driving side, and setRatio changes the ratio at
 * runtime.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obtania.obtania.R;

public class SelfSizingImageView extends ObtaniaImageView {
    private float ratio = 1.0f;
    private float lastRatio = 0.0f;

    private boolean focusOnHeight = false;

    public SelfSizingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Goes through the two-argument constructor with null attributes, so the defaults of ratio 1
     * and width-driven apply.
     */
    public SelfSizingImageView(Context context) {
        this(context, null);
    }

    public SelfSizingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs, int defaultStyle) {
        if (attrs == null) {
            return;
        }

        // Index 0 of the styleable is the ratio (default 1.0) and index 1 is whether height drives
        // width.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelfSizingImageView, defaultStyle, 0);
        ratio = a.getFloat(0, 1.0f);
        focusOnHeight = a.getBoolean(1, false);

        a.recycle();
    }

    public void setRatio(float ratio) {
        // Compares with the current ratio, so setting the same value again skips
        // the relayout.
        if (ratio == this.ratio) {
            return;
        }

        this.ratio = ratio;
        requestLayout();
        invalidate();
    }

    /**
     * A ratio of zero or less measures normally. Example: a 320 px width spec with ratio 0.75
     * yields 240 px of height; with focusOnHeight, a 100 px height and ratio 1.5 give a 150 px
     * width. The int cast truncates the product.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lastRatio = ratio;

        if (ratio <= 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);


        if (focusOnHeight) {
            width = (int) ((float) height * ratio);
        } else {
            height = (int) ((float) width * ratio);
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
