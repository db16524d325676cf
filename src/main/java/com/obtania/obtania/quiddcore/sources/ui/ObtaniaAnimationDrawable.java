package com.obtania.obtania.quiddcore.sources.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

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
        if (index >= 0 && index < getNumberOfFrames()) {
            currentFrame = index;
        }
        return changed;
    }

    /**
     * A new drawable with the same frames, frame durations, one-shot setting and current frame;
     * the frame drawables themselves are shared.
     */
    @NonNull
    @Override
    public ObtaniaAnimationDrawable clone() {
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
            copy.selectDrawable(Math.min(currentFrame, copy.getNumberOfFrames() - 1));
        }
        return copy;
    }
}
