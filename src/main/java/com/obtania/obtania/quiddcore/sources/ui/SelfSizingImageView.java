package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obtania.obtania.R;

/**
 * Custom image view to scale to fixed ratio based on measured size
 */
@SuppressWarnings({"unused"})
public class SelfSizingImageView extends ObtaniaImageView {

    private float ratio = 1;
    // The ratio used in the last measure, zero until the first one; setRatio does not read it.
    private float lastRatio = 0;
    private boolean focusOnHeight = false;

    public SelfSizingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfSizingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs == null) { return; }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SelfSizingImageView, defStyle, 0);

        // Attribute indices 0 and 1 follow the order in the SelfSizingImageView styleable.
        ratio = array.getFloat(R.styleable.SelfSizingImageView_aspectRatio, 1);
        focusOnHeight = array.getBoolean(R.styleable.SelfSizingImageView_focusOnHeight, false);

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lastRatio = ratio;
        // A ratio of zero or below uses the parent's normal measuring.
        if (lastRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            return;
        }

        // Only the spec size is used, so both dimensions are forced to EXACTLY. Example: with
        // focusOnHeight, height 200 and ratio 0.5 give width 100.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (focusOnHeight) {
            width = (int) (height * ratio);
        } else {
            height = (int) (width * ratio);
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setRatio(float ratio) {
        // Compared with the stored ratio, so a repeated value skips the relayout.
        if (ratio == this.ratio) {
            return;
        }

        this.ratio = ratio;

        requestLayout();
        invalidate();
    }

}
