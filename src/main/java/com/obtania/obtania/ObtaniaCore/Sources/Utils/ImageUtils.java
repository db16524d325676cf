/*
 * Scales bitmap drawables and frame animations by a factor. Each bitmap is resized from its
 * drawable's intrinsic size and wrapped with resources from the application's static context.
 * scaleAnimationDrawable rebuilds an animation frame by frame through scaleBitmapDrawable, which
 * resizes through scaleBitmapImage, and a static counter tags each animation it builds for debug
 * logging.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.obtania.obtania.core.ObtaniaApplication;

public class ImageUtils {



    /**
     * Frame durations are copied unchanged; if any frame is not a BitmapDrawable, the original
     * unscaled drawable is returned and the partly built copy is discarded.
     */
    public static AnimationDrawable scaleAnimationDrawable(AnimationDrawable drawable, float scale) {

        if (drawable == null) return null;

        // lastIndex starts at -1, so the first animation built gets id 0.
        lastIndex++;
        final int id = lastIndex;

        AnimationDrawable animationDrawable = new AnimationDrawable() {
            @Override
            public void run() {
                super.run();
                Log.d("AnimationRun", "Called for " + id + " :: " + hashCode() + " :: " + toString());
            }
        };





        for (int frame = 0; frame < drawable.getNumberOfFrames(); frame++) {
            Drawable _drawable = drawable.getFrame(frame);
            int duration = drawable.getDuration(frame);

            if (_drawable instanceof BitmapDrawable) {
                Drawable scaledDrawable = scaleBitmapDrawable((BitmapDrawable) _drawable, scale);
                animationDrawable.addFrame(scaledDrawable, duration);

            }
            else {
                return drawable;
            }
        }

        return animationDrawable;
    }


    public static BitmapDrawable scaleBitmapDrawable(BitmapDrawable drawable, float scale) {

        if (drawable == null) return null;

        // Intrinsic size includes density scaling, so a drawable with intrinsic size 100x50 and
        // scale 1.5 becomes 150x75 whatever the bitmap's raw pixel size is.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmapOrig = drawable.getBitmap();
        Bitmap resizedBitmap = ImageUtils.scaleBitmapImage(bitmapOrig, width, height, scale);

        Resources resources = ObtaniaApplication.getStaticContext().getResources();

        return new BitmapDrawable(resources, resizedBitmap);
    }

    private static Bitmap scaleBitmapImage(Bitmap bitmap, float width, float height, float scale) {

        if (bitmap == null) return null;


        float newWidth = width * scale;
        float newHeight = height * scale;

        // Math.round takes halves up, so 33 * 0.5 = 16.5 gives 17; a scale that rounds a side to 0
        // makes createScaledBitmap throw. false turns off bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, Math.round(newWidth), Math.round(newHeight), false);
    }


    private static int lastIndex = -1;
}
