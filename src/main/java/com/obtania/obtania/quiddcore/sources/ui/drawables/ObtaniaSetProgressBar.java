/*
 * Draws a pill-shaped progress bar whose left part is filled with a solid color and whose rest
 * shows the same color at half alpha. Each draw paints both parts into an offscreen bitmap and
 * then paints that bitmap through a shader into a rounded rectangle, so both parts get the rounded
 * ends. setColorInt and setProgress only store the values that draw reads.
 */
package com.obtania.obtania.quiddcore.sources.ui.drawables;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

public class ObtaniaSetProgressBar extends Drawable {
    private float progressPercent = 0;
    private Paint paint = new Paint();
    private int colorInt = Color.BLACK;
    private int backgroundColorInt;

    @Override
    public void draw(Canvas canvas) {
        int totalWidth = canvas.getWidth();
        int totalHeight = canvas.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        // Draw the un-completed background first.
        int greenWidth = (int) (progressPercent * (float) totalWidth);
        paint.setColor(backgroundColorInt);
        bitmapCanvas.drawRect(greenWidth, 0, totalWidth, totalHeight, paint);

        // Draw the completed progress bar.
        paint.setColor(colorInt);
        bitmapCanvas.drawRect(0, 0, greenWidth, totalHeight, paint);

        // Now draw the rounded bar, using the constructed bitmap as the shader.
        paint.setColor(Color.WHITE);
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF outlineRect = new RectF(0, 0, totalWidth, totalHeight);
        // A corner radius of half the height, such as 10 for a height of 20, makes the ends full
        // semicircles.
        canvas.drawRoundRect(outlineRect, (float) totalHeight / 2f, (float) totalHeight / 2f, paint);
        paint.setShader(null);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void setColorInt(@ColorInt int colorInt) {
        // Any alpha in the input is replaced, so the filled part is opaque and the background is
        // the same hue at alpha 128.
        this.colorInt = ColorUtils.setAlphaComponent(colorInt, 255);
        this.backgroundColorInt = ColorUtils.setAlphaComponent(colorInt, 128);
    }

    public void setProgress(int obtaniaCount, int obtaniaSetCount) {
        // Float division keeps fractions; with counts up to the set size the result lies between 0
        // and 1.
        progressPercent = (float) obtaniaCount / (float) obtaniaSetCount;
    }

    @Override
    public int getOpacity() {
        // Translucent because the background is half transparent and the area outside the rounded
        // ends is left empty.
        return PixelFormat.TRANSLUCENT;
    }
}
