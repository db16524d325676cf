package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.R;

/**
 * Draws a filled triangle in one corner and lays out all children in the largest square that fits
 * inside that triangle.
 */
public class TriangleBanner extends ViewGroup {
    /**
     * Fraction of the width and height covered by the triangle.
     */
    private float percentage;
    private Paint paint;
    private Path path;

    private Rect dest;
    /**
     * The banner is placed in a corner.
     * this is the corner indicator.
     * There are four corners numbered from one to four.
     * Numbering is done clockwise starting from top left.
     */
    private int corner;
    private int destSize;

    private Bitmap offscreenBitmap;

    public TriangleBanner(Context context) {
        super(context);
        init(null, 0);
    }

    public TriangleBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TriangleBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        corner = CORNER_BOTTOM_LEFT;
        int color = Color.BLACK;
        percentage = .5f;

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.TriangleBanner, defStyle, 0);

            color = a.getColor(R.styleable.TriangleBanner_color, Color.BLACK);
            percentage = a.getFloat(R.styleable.TriangleBanner_percentage, .5f);
            corner = a.getInt(R.styleable.TriangleBanner_corner, CORNER_BOTTOM_LEFT);
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        paint.setShadowLayer(12, 0, 0, Color.BLACK);
        // A software layer is needed so the shadow layer is drawn for a filled path.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public void setBannerColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getBannerColor() {
        return paint.getColor();
    }


    // region Corners
    private static final int CORNER_TOP_LEFT = 1;
    private static final int CORNER_TOP_RIGHT = 2;
    private static final int CORNER_BOTTOM_RIGHT = 3;
    private static final int CORNER_BOTTOM_LEFT = 4;

    public void setCorner(int corner) {
        // Out-of-range values fall back to bottom-left; the new corner only takes effect on the
        // next measure, because no layout is requested here.
        this.corner = corner < CORNER_TOP_LEFT || corner > CORNER_BOTTOM_LEFT ? CORNER_BOTTOM_LEFT : corner;
    }

    public int getCorner() {
        return corner;
    }

    // endregion

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The triangle is drawn under the children; path stays null until a measure with non-zero
        // size has run, so no triangle is drawn before that.
        if (path != null)
            canvas.drawPath(path, paint);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (offscreenBitmap != null) {
            offscreenBitmap.recycle();
            offscreenBitmap = null;
        }

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // With a zero size only the measured dimension is set and path and dest stay as they
        // were, which may be null.
        if (w <= 0 || h <= 0) {
            setMeasuredDimension(w, h);
            return;
        }

        float destSpanW = w * percentage;
        float destSpanH = h * percentage;

        // Side of the largest square that fits in the right triangle with legs a and b, a·b/(a+b);
        // for example legs of 100 and 50 give 33.
        destSize = (int) ((destSpanW * destSpanH) / (destSpanW + destSpanH));
        int childMeasureSpec = MeasureSpec.makeMeasureSpec(destSize, MeasureSpec.EXACTLY);
        setMeasuredDimension(w, h);
        // Children are measured exactly to the square inside the triangle.
        measureChildren(childMeasureSpec, childMeasureSpec);

        if (path == null)
            path = new Path();

        path.reset();
        switch (corner) {
            case CORNER_TOP_LEFT:
                path.moveTo(0, 0);
                path.lineTo(destSpanW, 0);
                path.lineTo(0, destSpanH);
                path.lineTo(0, 0);
                path.close();
                // Area the children are laid out in
                dest = new Rect(0, 0, destSize, destSize);
                break;
            case CORNER_TOP_RIGHT:
                path.moveTo(w - destSpanW, 0);
                path.lineTo(w, 0);
                path.lineTo(w, destSpanH);
                path.lineTo(w - destSpanW, 0);
                path.close();
                // Area the children are laid out in
                dest = new Rect(w - destSize, 0, w, destSize);
                break;
            case CORNER_BOTTOM_RIGHT:
                path.moveTo(w, h - destSpanH);
                path.lineTo(w, h);
                path.lineTo(w - destSpanW, h);
                path.lineTo(w, h - destSpanH);
                path.close();
                // Area the children are laid out in
                dest = new Rect(w - destSize, h - destSize, w, h);
                break;
            case CORNER_BOTTOM_LEFT:
            default:
                path.moveTo(0, h - destSpanH);
                path.lineTo(destSpanW, h);
                path.lineTo(0, h);
                path.lineTo(0, h - destSpanH);
                path.close();
                // Area the children are laid out in
                dest = new Rect(0, h - destSize, destSize, h);
                break;
        }

        int dx = (corner == CORNER_TOP_RIGHT || corner == CORNER_BOTTOM_RIGHT) ? -getPaddingEnd() : getPaddingStart();
        int dy = (corner == CORNER_TOP_LEFT || corner == CORNER_TOP_RIGHT) ? getPaddingTop() : -getPaddingBottom();
        dest.offset(dx, dy);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dest == null)
            return;
        for (int c = 0; c < getChildCount(); c++)
            getChildAt(c).layout(dest.left, dest.top, dest.right, dest.bottom);
    }
}
