/*
 * Draws its image as a pie-shaped progress indicator over a solid background colour. The image is
 * painted through a BitmapShader into two wedges of one oversized oval: the completed part from
 * the top, clockwise, at full opacity, and the rest at low alpha. setPercentComplete sets the
 * wedge angle and setBackgroundColor the fill; neither invalidates, so new values show on the next
 * draw. Any drawable is first turned into a bitmap, and a Glide bitmap smaller than the view is
 * padded to the view size.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

public class ObtaniaSetSquareThumbnailImageView extends SelfSizingImageView
{
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    int backgroundColorInt;
    /**
     * 360 means complete, so an unset view shows the whole image at full opacity.
     */
    float sweepAngle;
    Paint bitmapPaint;
    RectF rectF;

    public ObtaniaSetSquareThumbnailImageView(Context context)
    {
        this(context, null);
    }

    public ObtaniaSetSquareThumbnailImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ObtaniaSetSquareThumbnailImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        bitmapPaint = new Paint();
        sweepAngle = 360;
        // Only a placeholder; onDraw replaces all four bounds before each use.
        rectF = new RectF(-200, -200, 300, 300);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);
    }

    public void setPercentComplete(float percentDec)
    {
        // For example 0.25 gives a 90 degree wedge; the value is not clamped.
        sweepAngle = 360 * percentDec;
    }

    public void setBackgroundColor(int color)
    {
        backgroundColorInt = color;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Bitmap bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap != null)
        {
            // CLAMP repeats the edge pixels beyond the bitmap, so any part of the oversized oval
            // outside the image takes the nearest edge colour.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);

            // The oval has to reach past the corners: for width 100, minY = 100 - 141 = -41 and
            // maxY = 141, a circle of radius 91 around (50, 50), more than the 70.7 px to a
            // corner. Width is used for both axes.
            int minY = getMeasuredWidth() - (int)(getMeasuredWidth() * 1.41f);
            int maxY = (int)(getMeasuredWidth() * 1.41f);

            rectF.left = minY;
            rectF.top = minY;
            rectF.right = maxY;
            rectF.bottom = maxY;
            canvas.drawColor(backgroundColorInt);
            // The unfinished wedge starts where the finished one ends and shows the image at alpha
            // 26 of 255.
            bitmapPaint.setAlpha(26);
            canvas.drawArc(rectF, -90 + sweepAngle, 360 - sweepAngle, true, bitmapPaint);
            bitmapPaint.setAlpha(255);
            // -90 degrees is the top, and a positive sweep runs clockwise.
            canvas.drawArc(rectF, -90, sweepAngle, true, bitmapPaint);
        }
    }

    /**
     * Returns null for a missing drawable or on OutOfMemoryError, and then onDraw draws nothing,
     * not even the background.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable)
    {
        if (drawable == null)
        {
            return null;
        }
        else if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        else if (drawable instanceof GlideBitmapDrawable)
        {
            Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // A bitmap at least as large as the view is used as is; a smaller one is padded so the
            // shader does not stretch its edge pixels over the gap.
            if (bitmap.getWidth() >= width && bitmap.getHeight() >= height)
            {
                return bitmap;
            }
            else
            {
                //Center the inner bitmap in a new bitmap and fill the rest with the color transparent
                return createCenteredBitmap(bitmap, width, height);
            }
        }
        else
        {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size report values below 1, so the view's measured
            // size is used instead.
            if (intrinsicWidth < 1)
            {
                intrinsicWidth = getMeasuredWidth();
                intrinsicHeight = getMeasuredHeight();
            }
            try
            {
                // A new ARGB_8888 bitmap is allocated on every draw for drawables that are neither
                // BitmapDrawable nor GlideBitmapDrawable.
                Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, BITMAP_CONFIG);
                Canvas canvas = new Canvas(bitmap);
                drawable.draw(canvas);

                return bitmap;
            }
            catch (OutOfMemoryError ex)
            {
                return null;
            }
        }
    }

    private Bitmap createCenteredBitmap(Bitmap bitmap, int width, int height)
    {
        try
        {
            Bitmap b = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
            Canvas canvas = new Canvas(b);
            // Integer centring: a 60 px bitmap in a 100 px view gets an offset of (100 - 60) / 2 =
            // 20.
            canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, (height - bitmap.getHeight()) / 2, null);
            return b;
        }
        catch (OutOfMemoryError ex)
        {
            return null;
        }
    }
}
