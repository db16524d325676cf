/*
 * Draws a filled triangle with a blurred black shadow in one corner of the view and places every
 * child in a square fitted into that triangle's right-angle corner. onMeasure does all the
 * geometry: it takes the spec sizes as the view size, builds the triangle path, computes the child
 * square, measures the children to exactly that square and shifts it by the padding. onLayout then
 * puts each child in that square, and dispatchDraw paints the triangle beneath the children. The
 * setters change stored values; the path and square are rebuilt only on the next measure pass.
 */
package com.obtania.obtania.quiddcore.sources.ui;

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

public class TriangleBanner extends ViewGroup {

    private Paint paint;
    /**
     * Fraction of the width and height covered by the triangle's legs; 0.5 gives legs of half of
     * each side.
     */
    private float percentage;
    /**
     * 1 is top-left, 2 top-right and 3 bottom-left; 4 or any other value is drawn bottom-right by
     * onMeasure.
     */
    private int corner;
    private Path path;
    private Rect dest;
    private Bitmap offscreenBitmap;
    private int destSize;

    public TriangleBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }


    private void init(AttributeSet attrs, int defStyle) {

        int color = Color.BLACK;

        //defaults
        corner = 4; // bottom right
        percentage = 0.5f;


        if(attrs != null) {
            // Load attributes
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.TriangleBanner, defStyle, 0);
            color = a.getColor(R.styleable.TriangleBanner_color, Color.BLACK);
            percentage = a.getFloat(R.styleable.TriangleBanner_percentage, 0.5f);
            corner = a.getInt(R.styleable.TriangleBanner_corner, 4);
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);

        // A blur radius of 12 with no offset spreads the shadow evenly; the view is switched to a
        // software layer so that the shadow is rendered.
        paint.setShadowLayer(12.0f, 0.0f, 0.0f, Color.BLACK);
        setLayerType(LAYER_TYPE_SOFTWARE, paint);

    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // path is set only in onMeasure with a non-zero size, so no triangle is drawn before
        // that.
        if (path != null)
            canvas.drawPath(path, paint);

        // Children are drawn after the path, so they sit on top of the triangle.
        super.dispatchDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Until a measure pass with a non-zero size has set dest, children are not laid out.
        if (dest == null)
            return;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child gets the same square, so several children overlap.
            child.layout(dest.left, dest.top, dest.right, dest.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(offscreenBitmap != null) {
            offscreenBitmap.recycle();
            offscreenBitmap = null;
        }

        // Spec modes are ignored and the sizes are used as they are; a zero size leaves the
        // earlier path and square unchanged.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        if(w > 0 && h > 0) {
            float triangleWidth = (float)w * percentage;
            float triangleHeight = (float)h * percentage;
            // Side of the largest square that fits in the right-angle corner of a triangle with
            // these legs, a*b/(a+b). For example, 200x100 at 0.5 gives legs 100 and 50, so 5000 /
            // 150 = 33 after truncation.
            float hypotenuse = (triangleWidth * triangleHeight) / (triangleWidth + triangleHeight);
            destSize = (int) hypotenuse;
            int childSpec = MeasureSpec.makeMeasureSpec(destSize, MeasureSpec.EXACTLY);

            setMeasuredDimension(w, h);
            // Each child is measured to exactly destSize by destSize.
            measureChildren(childSpec, childSpec);

            if(path == null) {
                path = new Path();
            }
            path.reset();
            switch (corner) {
                case 1: {
                    path.moveTo(0f, 0f);
                    path.lineTo(triangleWidth, 0f);
                    path.lineTo(0f, triangleHeight);
                    path.lineTo(0f, 0f);
                    path.close();
                    dest = new Rect(0, 0, destSize, destSize);
                    break;
                }
                case 2:
                    path.moveTo((float)w - triangleWidth, 0f);
                    path.lineTo((float)w, 0f);
                    path.lineTo((float)w, triangleHeight);
                    path.lineTo((float)w - triangleWidth, 0f);
                    path.close();
                    dest = new Rect(w - destSize, 0, w, destSize);
                    break;
                case 3:
                    path.moveTo(0f, (float)h - triangleHeight);
                    path.lineTo(triangleWidth, (float)h);
                    path.lineTo(0f, (float)h);
                    path.lineTo(0f, (float)h - triangleHeight);
                    path.close();
                    dest = new Rect(0, h - destSize, destSize, h);
                    break;
                // Also taken for XML values outside 1..3, since init reads corner without a range
                // check.
                default:
                    path.moveTo((float)w, (float)h - triangleHeight);
                    path.lineTo((float)w, (float)h);
                    path.lineTo((float)w - triangleWidth, (float)h);
                    path.lineTo((float)w, (float)h - triangleHeight);
                    path.close();
                    dest = new Rect(w - destSize, h - destSize, w, h);
                    break;
            }

            //Update dest, so it is  positioned in the measured box of the view
            int dx = (corner == 1 || corner == 3) ? getPaddingStart() : -getPaddingEnd();
            int dy = (corner == 1 || corner == 2) ? getPaddingTop() : -getPaddingBottom();
            dest.offset(dx, dy);
        } else {
            setMeasuredDimension(w, h);
        }
    }


    public float getPercentage() {
        return percentage;
    }

    /**
     * Only stored and redrawn; the triangle keeps its old size until the next measure pass
     * rebuilds path and dest.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public int getBannerColor() {
        return paint.getColor();
    }

    public void setBannerColor(int bannerColor) {
        this.paint.setColor(bannerColor);
        invalidate();
    }


    public int getCorner() {
        return corner;
    }

    public void setCorner(int corner) {

        //Must be value in bounds.
        if(corner < 1 || corner > 4) {
            corner = 4;
        }
        this.corner = corner;
    }

}
