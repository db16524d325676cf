/*
 * A Glide transformation that renders a bitmap as a circle inside an output of the requested size.
 * When padding is positive, a solid ring in the given colour surrounds the image. Colour and
 * padding are written into the cache key, so each pairing is cached separately.
 */
package com.obtania.obtania.quiddcore.sources.ui.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class ObtaniaCircleTransformation extends BitmapTransformation {
    private int color;
    private int padding;

    public ObtaniaCircleTransformation(int color, int padding) {
        this.color = color;
        this.padding = padding;
    }

    /**
     * Color and padding enter Glide's disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("ObtaniaCircleTransformation(color=" + color + ", padding=" + padding + ")").getBytes(CHARSET));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int centerWidth = outWidth / 2;
        int centerHeight = outHeight / 2;
        // The radius is half the shorter side. For example, 100×80 gives centre (50,40), radius
        // 40, and with padding 4 the image circle has radius 36.
        int radius = Math.min(centerWidth, centerHeight);
        int iRadius = radius - padding;

        // A pooled bitmap of the same size and config is reused when one exists; otherwise a new
        // one is allocated.
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        Canvas canvas = new Canvas(bitmap);

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        RectF fromRect = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());
        RectF toRect = new RectF(0, 0, outWidth, outHeight);

        Matrix shaderMatrix = new Matrix();
        // CENTER scales the whole source to fit inside the output with its aspect ratio kept.
        // CLAMP repeats edge pixels in any area left uncovered.
        shaderMatrix.setRectToRect(fromRect, toRect, Matrix.ScaleToFit.CENTER);
        shader.setLocalMatrix(shaderMatrix);

        // The full-radius disc is painted first in the solid colour. The smaller image disc is
        // then drawn over it, so only the padding width stays visible as a ring.
        if (padding > 0) {
            paint.setColor(color);
            canvas.drawCircle(centerWidth, centerHeight, radius, paint);
        }

        paint.setShader(shader);
        canvas.drawCircle(centerWidth, centerHeight , iRadius, paint);
        return bitmap;
    }
}
