package com.obtania.obtania.framework3D.animation.datas;

import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;

import java.util.ArrayList;
import java.util.Set;

/**
 * <p>
 * This class contains all the data about an animation, which is the length in
 * <u>seconds</u> of the animation and all the keyFrames. Each keyframe has
 * the local-space transforms for all the joints at a certain point in the animation.
 *
 * </p>
 */
public class AnimationData {

    public final float lengthSeconds;
    public final ArrayList<KeyFrameData> keyFrameDataList;

    /**
     * It is actually an array of {@link KeyFrameData} currently
     */
    public final KeyFrameData[] keyFrames;

    /**
     * Creates the object containing all the data about the animation.
     *
     * @param lengthSeconds
     *            - the total length of the animation in seconds.
     * @param keyFrameDataList
     *            - all the keyFrames of the animation.
     */
    public AnimationData(float lengthSeconds, Set< KeyFrameData> keyFrameDataList) {

        this.lengthSeconds = lengthSeconds;
        // This list is always null; only keyFrames holds the frames.
        this.keyFrameDataList = null;
        // The array order is whatever the set's iterator yields; from AnimationDataLoader that is
        // a sorted set, so keyframes arrive in ascending time.
        this.keyFrames = new KeyFrameData[keyFrameDataList.size()];
        Object[] allObjects = keyFrameDataList.toArray();
        for (int i = 0; i < keyFrameDataList.size(); i++) {
            this.keyFrames[i] = (KeyFrameData) allObjects[i];

        }
        OutputHandler.logWarning("AnimationDataLoader KeyFrameData[] len=" + keyFrames.length);

    }

}
