/*
 * Holds a bitmap's raw pixel bytes with its width and height in a Serializable form, and rebuilds
 * an ARGB_8888 bitmap from them.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.nio.ByteBuffer;

final class PixelBuffer implements Serializable {
    static native void a();

    private byte[] pixels;
    private final int width;

    private final int height;

    static {
        a();
    }

    private PixelBuffer(byte[] bArr, int i, int i2) {
        this.pixels = bArr;
        this.width = i;
        this.height = i2;
    }

    final Bitmap toBitmap() {
        // The bitmap is always ARGB_8888, so the stored bytes must come from a bitmap of that
        // config.
        Bitmap createBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        ByteBuffer wrap = ByteBuffer.wrap(this.pixels);
        createBitmap.copyPixelsFromBuffer(wrap);
        return createBitmap;
    }

    static PixelBuffer fromBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Sized as row bytes times height; for example, a 100 x 50 ARGB_8888 bitmap with 400 row
        // bytes gives 20000 bytes.
        ByteBuffer allocate = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(allocate);
        return new PixelBuffer(allocate.array(), width, height);
    }
}
