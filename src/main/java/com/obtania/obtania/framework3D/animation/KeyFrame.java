/*
 * An immutable time stamp plus a map from joint name to JointTransform. The Animator looks joints
 * up in this map by id, then by name, then by sid. The map is stored as given.
 */
package com.obtania.obtania.framework3D.animation;

import java.util.Map;

/**
 * The pose at one point of an animation: each animated joint's local transform, keyed by the
 * joint name the animation targets.
 */
public class KeyFrame {

    private final float timeStamp;
    private final Map<String, JointTransform> pose;

    public KeyFrame(float timeStamp, Map<String, JointTransform> jointKeyFrames) {
        this.timeStamp = timeStamp;
        this.pose = jointKeyFrames;
    }

    /**
     * Seconds from the start of the animation.
     */
    public float getTimeStamp() {
        return timeStamp;
    }

    public Map<String, JointTransform> getJointKeyFrames() {
        return pose;
    }
}
