package com.obtania.obtania.quiddcore.sources.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * Frame animation whose current frame index can be read, and which copies itself so that each
 * ObtaniaImageView runs its own frame state (AnimationDrawable instances share it otherwise).
 */
public class ObtaniaAnimationDrawable extends AnimationDrawable {

    /**
     * Index of the frame now shown, 0 when no frame matches (not started or no frames).
     */
    public int getCurrentFrame() {
        Drawable current = getCurrent();
        int count = getNumberOfFrames();
        for (int i = 0; i < count; i++) {
            if (getFrame(i) == current) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A new animation with the same frames, durations and one-shot setting, not running.
     */
    @Override
    public ObtaniaAnimationDrawable clone() {
        ObtaniaAnimationDrawable copy = new ObtaniaAnimationDrawable();
        int count = getNumberOfFrames();
        for (int i = 0; i < count; i++) {
            Drawable frame = getFrame(i);
            Drawable.ConstantState state = frame.getConstantState();
            copy.addFrame(state != null ? state.newDrawable() : frame, getDuration(i));
        }
        copy.setOneShot(isOneShot());
        copy.setBounds(getBounds());
        return copy;
    }
}
