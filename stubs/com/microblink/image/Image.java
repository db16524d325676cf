// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a captured image.
package com.microblink.image;

import android.graphics.Bitmap;

import com.microblink.hardware.orientation.Orientation;

public class Image {
    private final Bitmap bitmap;
    private final Orientation orientation;

    public Image(Bitmap bitmap) {
        this(bitmap, Orientation.ORIENTATION_UNKNOWN);
    }

    public Image(Bitmap bitmap, Orientation orientation) {
        this.bitmap = bitmap;
        this.orientation = orientation;
    }

    // How the camera held the image; unknown images are used as they are.
    public Orientation getImageOrientation() {
        return orientation;
    }

    public Bitmap convertToBitmap() {
        return bitmap;
    }
}
