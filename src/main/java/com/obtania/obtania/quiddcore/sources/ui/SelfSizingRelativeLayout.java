package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obtania.obtania.R;

/**
 * Forces its own size from one measured side times ratio, so the other side of the incoming spec
 * is ignored unless ratio is zero or negative.
 */
public class SelfSizingRelativeLayout extends RelativeLayout {

    private float ratio = 1;
    private float lastRatio = 0;

    // focusOnHeight decides whether we should focus on the height attribute or the width.  By default,
    // We focus on the width.  For example is RATIO = 2, the height of the image is 2 * width.
    // If focusOnHeight is true, the width is 2 * height.
    private boolean focusOnHeight = false;

    public SelfSizingRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfSizingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Without attributes the defaults stay: ratio 1 and width-driven sizing.
        if(attrs == null) {
            return;
        }

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SelfSizingRelativeLayout, defStyle, 0);

        ratio = a.getFloat(R.styleable.SelfSizingRelativeLayout_aspectRatio, 1);
        focusOnHeight = a.getBoolean(R.styleable.SelfSizingRelativeLayout_focusOnHeight, false);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // lastRatio records the ratio used by the latest measure pass.
        lastRatio = ratio;
        // A ratio of zero or less falls back to normal RelativeLayout measuring.
        if (lastRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Example: width spec 300 with ratio 1.5 gives height 450; with focusOnHeight and height
        // 300, width becomes 450. The cast truncates toward zero.
        if (focusOnHeight) {
            measuredWidth = (int) (measuredHeight * ratio);
        } else {
            measuredHeight = (int) (measuredWidth * ratio);
        }
        // Both specs are made EXACTLY so children are laid out in the derived box, even if the
        // parent offered AT_MOST or UNSPECIFIED.
        int newWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, newHeightSpec);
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
