/*
 * A Glide transformation that draws the source image, scaled to fit and centered, inside a circle
 * on a bitmap of the requested size. When padding is positive, a full-size circle in the given
 * color is drawn first, so the padding shows as a colored ring around the image.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.Transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ObtaniaCircleTransformation extends BitmapTransformation {
    private int color;
    private int padding;


    public ObtaniaCircleTransformation(Context context, int color, int padding) {
        super(context);
        this.color = color;
        this.padding = padding;
    }


    @Override protected Bitmap transform(BitmapPool pool, Bitmap source, int width, int height) {
        int midWidth = width / 2;
        int midHeight = height / 2;
        // For example, 100 by 80 with padding 4 gives a centre of (50, 40), an image radius of 36
        // and a ring circle of radius 40.
        int radius = Math.min(midWidth, midHeight) - padding;


        // Reuses a pooled bitmap of that size when one is available.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        Canvas canvas = new Canvas(bitmap);
        // CLAMP repeats the edge pixels wherever the fitted image does not cover the circle.
        Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        RectF rfSource = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        RectF rfTarget = new RectF(0.0f, 0.0f, width, height);
        Matrix matrix = new Matrix();

        // CENTER keeps the aspect ratio and centers the image, so the whole image fits inside the
        // target.
        matrix.setRectToRect(rfSource, rfTarget, Matrix.ScaleToFit.CENTER);
        shader.setLocalMatrix(matrix);

        // Full-size circle in the border color behind the padded image circle
        if (padding > 0) {
            paint.setColor(color);
            canvas.drawCircle(midWidth, midHeight, Math.min(midWidth, midHeight), paint);
        }

        paint.setShader(shader);
        canvas.drawCircle(midWidth, midHeight, radius, paint);

        return bitmap;
    }


    /**
     * Glide uses this id in its cache key, so including color and padding keeps results with
     * different settings apart.
     */
    @Override public String getId() {
        return "ObtaniaCircleTransformation(color=" + color + ", padding=" + padding + ")";
    }
}
