/*
 * Converts a scanned Image to a Bitmap, rotating it by its reported orientation and shrinking it
 * so the longer side is at most 1920 px; both changes go into one Matrix applied by a single
 * Bitmap.createBitmap call.
 */
package com.velvefen.passbase_sdk.microblink.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.microblink.hardware.orientation.Orientation;
import com.microblink.image.Image;

public class ImageUtils {

    public static Bitmap transformImage(Image image) {
        Bitmap croppedFaceImageBitmap = image.convertToBitmap();
        // A null conversion or an unknown orientation returns the bitmap as converted, with no
        // rotation or scaling.
        if (croppedFaceImageBitmap != null && image.getImageOrientation() != Orientation.ORIENTATION_UNKNOWN) {
            Matrix m = new Matrix();
            boolean shouldCropBitmap = false;
            int w = croppedFaceImageBitmap.getWidth();
            int h = croppedFaceImageBitmap.getHeight();

            // Landscape-right needs no rotation, so only the other orientations mark the bitmap
            // for rebuilding.
            if (image.getImageOrientation() != Orientation.ORIENTATION_LANDSCAPE_RIGHT) {
                shouldCropBitmap = true;

                if (image.getImageOrientation() == Orientation.ORIENTATION_LANDSCAPE_LEFT)
                    // upside down landscape, rotate 180deg
                    m.postRotate(180, w / 2f, w / 2f);
                else if (image.getImageOrientation() == Orientation.ORIENTATION_PORTRAIT) {
                    //portrait, rotate 90deg
                    m.postRotate(90, w / 2f, w / 2f);
                } else if (image.getImageOrientation() == Orientation.ORIENTATION_PORTRAIT_UPSIDE) {
                    m.postRotate(270, w / 2f, w / 2f);
                }
            }

            /** DOWSCALE image if larger than 1920 px */
            int min_fulframe_res = 1920;
            if (Math.max(w, h) > min_fulframe_res) {
                // The same factor on both axes keeps the aspect ratio; e.g. 3840x2160 gives
                // 1920/3840 = 0.5, producing 1920x1080.
                float downscaleFactor = min_fulframe_res / (float) Math.max(w, h);
                m.postScale(downscaleFactor, downscaleFactor);
                shouldCropBitmap = true;
            }

            // A new bitmap is built only when a rotation or downscale was set.
            if (shouldCropBitmap) {
                croppedFaceImageBitmap = Bitmap.createBitmap(croppedFaceImageBitmap, 0, 0, croppedFaceImageBitmap.getWidth(), croppedFaceImageBitmap.getHeight(), m, false);
            }
        }
        return croppedFaceImageBitmap;
    }
}
