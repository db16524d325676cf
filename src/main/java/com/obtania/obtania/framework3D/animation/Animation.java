/*
 * An immutable pair of a length in seconds and an array of key frames, which the Animator reads.
 * The array is stored as given.
 */
package com.obtania.obtania.framework3D.animation;

/**
 * An animation: its length in seconds and its key frames, in ascending time.
 */
public class Animation {

    private final float length;
    private final KeyFrame[] keyFrames;

    public Animation(float lengthInSeconds, KeyFrame[] frames) {
        this.length = lengthInSeconds;
        this.keyFrames = frames;
    }

    public float getLength() {
        return length;
    }

    public KeyFrame[] getKeyFrames() {
        return keyFrames;
    }
}
