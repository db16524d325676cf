/*
 * Turns a GIF into a frame-by-frame animation that a view can stop on, step through and copy.
 * from() reads the GIF bytes from a Glide GifDrawable and decodes every frame once into a
 * BitmapDrawable with that frame's delay. selectDrawable is called both by the running animation
 * and by outside callers, and it records the index of the shown frame. clone() rebuilds the frame
 * list around the same frame drawables. It then selects the recorded frame, so a copy starts where
 * the source was.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

/**
 * Frame animation that reports which frame it shows, so ObtaniaImageView can step through it, and
 * that can be copied, so each view gets its own frame state instead of sharing one instance.
 */
public class ObtaniaAnimationDrawable extends AnimationDrawable {
    private int currentFrame = 0;

    /**
     * Index of the frame last selected, by the running animation or by selectDrawable; 0 before
     * any frame was selected.
     */
    public int getCurrentFrame() {
        return currentFrame;
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        // An index outside the frame list leaves the recorded frame as it was, so currentFrame
        // only ever holds an index that was valid when it was set.
        if (index >= 0 && index < getNumberOfFrames()) {
            currentFrame = index;
        }
        return changed;
    }

    /**
     * The GIF's frames, each for its own delay, as a frame animation a view can step through (a
     * Glide GifDrawable only plays). Every frame is decoded once into a bitmap of its own.
     */
    public static ObtaniaAnimationDrawable from(GifDrawable gifDrawable) {
        // A read-only view has its own position, so reading the bytes here leaves the
        // GifDrawable's buffer position unmoved; remaining() counts from the position the source
        // buffer had.
        ByteBuffer buffer = gifDrawable.getBuffer().asReadOnlyBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);

        // Plain allocations: every frame keeps a bitmap of its own, and nothing is handed back.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
            @NonNull
            @Override
            public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @NonNull
            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @NonNull
            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(@NonNull Bitmap bitmap) { }

            @Override
            public void release(@NonNull byte[] bytes) { }

            @Override
            public void release(@NonNull int[] array) { }
        });
        // read parses the header and frame table; getFrameCount and getDelay below depend on it
        // having run first.
        decoder.read(data);

        ObtaniaAnimationDrawable animationDrawable = new ObtaniaAnimationDrawable();
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            // advance moves the decoder onto frame i before getNextFrame renders it, so frames
            // come out in order. Each rendered bitmap is the whole composed image at that point,
            // not only the frame's own patch.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            // A frame that fails to render is skipped along with its delay. The animation can then
            // have fewer frames than the GIF, and indices no longer line up with getDelay.
            if (frame != null) {
                animationDrawable.addFrame(new BitmapDrawable(null, frame), decoder.getDelay(i));
            }
        }
        // The bounds are copied so the result draws at the size the GifDrawable was laid out with.
        animationDrawable.setBounds(gifDrawable.getBounds());
        return animationDrawable;
    }

    /**
     * A new drawable with the same frames, frame durations, one-shot setting and current frame;
     * the frame drawables themselves are shared.
     */
    @NonNull
    @Override
    public ObtaniaAnimationDrawable clone() {
        // The copy starts with frame 0 recorded and does not start running; only the frame list,
        // one-shot flag, bounds and selection are carried over.
        ObtaniaAnimationDrawable copy = new ObtaniaAnimationDrawable();
        for (int i = 0; i < getNumberOfFrames(); i++) {
            Drawable frame = getFrame(i);
            if (frame != null) {
                copy.addFrame(frame, getDuration(i));
            }
        }
        copy.setOneShot(isOneShot());
        copy.setBounds(getBounds());
        if (copy.getNumberOfFrames() > 0) {
            // The index is clamped in case the copy ended up with fewer frames. For example, with
            // currentFrame 7 and 5 copied frames, frame 4 is selected, and the copy's
            // selectDrawable records it.
            copy.selectDrawable(Math.min(currentFrame, copy.getNumberOfFrames() - 1));
        }
        return copy;
    }
}
