/*
 * Draws its image as a pie that shows progress, with SelfSizingImageView setting its size. Each
 * draw converts the drawable to a bitmap at the measured size and uses it as a shader. It paints
 * the completed sweep from twelve o'clock clockwise at full opacity and the remainder at 10% over
 * the stored background colour. setPercentComplete and setBackgroundColor only store values, which
 * take effect on the next draw.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

/**
 * Custom class for displaying Set squares with an optional radial progress display
 */
public class ObtaniaSetSquareThumbnailImageView extends SelfSizingImageView {

    Paint bitmapPaint = new Paint();
    int backgroundColorInt;
    float sweepAngle = 360f;
    /**
     * The starting bounds are overwritten in onDraw before each use.
     */
    RectF rectF = new RectF(-200, -200, 300, 300);

    public ObtaniaSetSquareThumbnailImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObtaniaSetSquareThumbnailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Bitmap bitmap = ObtaniaViewUtils.getBitmapFromDrawable(getDrawable(), getMeasuredWidth(), getMeasuredHeight());

        if (bitmap != null) {
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(bitmapShader);

            int width = getMeasuredWidth();
            // A factor of 1.41 (about the square root of 2) makes a square large enough that the
            // pie covers the corners. Width 100 gives 141, so the bounds run from -41 to 141, a
            // radius of 91 against a half-diagonal of about 71.
            int height = (int) (width * 1.41f);
            rectF.left = width - height;
            rectF.right = height;
            rectF.top = rectF.left;
            rectF.bottom = rectF.right;

            canvas.drawColor(backgroundColorInt);

            bitmapPaint.setAlpha(26); //10%
            // With 25% done the sweep is 90: the faded arc starts at 0 degrees and spans 270, and
            // the full arc runs from -90 to 0.
            canvas.drawArc(rectF, sweepAngle - 90, 360 - sweepAngle, true, bitmapPaint);

            bitmapPaint.setAlpha(255);
            canvas.drawArc(rectF, -90, sweepAngle, true, bitmapPaint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stores the colour for onDraw instead of setting a background drawable.
        backgroundColorInt = color;
    }

    /**
     * Expects a fraction: 0.5 gives a half circle and 1 the full image.
     */
    public void setPercentComplete(float percentComplete) {
        sweepAngle = percentComplete * 360f;
    }
}
