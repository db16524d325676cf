// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// Image helpers of the ID scan and the audit trail.
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

final class Utils2 {
    private Utils2() {
    }

    // The largest power of two that keeps the decoded image at least reqWidth x reqHeight.
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // A camera frame: an encoded image (JPEG) as the ID scan's picture callback gives it.
    static Bitmap decodeFrame(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }

    // Compressed images (JPEG bytes) to pixel buffers; images that don't decode are left out.
    static ArrayList<PixelBuffer> toPixelBuffers(byte[][] images) {
        ArrayList<PixelBuffer> buffers = new ArrayList<>();
        if (images == null) return buffers;
        for (byte[] image : images) {
            if (image == null) continue;
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            if (bitmap != null) buffers.add(PixelBuffer.fromBitmap(bitmap));
        }
        return buffers;
    }
}
