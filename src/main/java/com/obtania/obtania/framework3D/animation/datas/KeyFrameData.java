/*
 * Gathers the joint transforms read for one time while loading. Ordering, equality and the hash
 * all use only the time, so two frames at the same time count as one whatever their transforms.
 */
package com.obtania.obtania.framework3D.animation.datas;

import java.util.ArrayList;
import java.util.List;

/**
 * One key frame as read from the file: its time in seconds and the joint transforms at that
 * time. Frames order and compare by time, so a sorted set holds one frame per time.
 */
public class KeyFrameData implements Comparable<KeyFrameData> {

    public final float time;
    public final List<JointTransformData> jointTransforms = new ArrayList<JointTransformData>();

    public KeyFrameData(float time) {
        this.time = time;
    }

    public void addJointTransform(JointTransformData transform) {
        jointTransforms.add(transform);
    }

    @Override
    public int compareTo(KeyFrameData other) {
        return Float.compare(time, other.time);
    }

    @Override
    public boolean equals(Object o) {
        // Float.compare treats 0.0 and -0.0 as different and NaN as equal to itself, which matches
        // hashCode's use of floatToIntBits.
        return o instanceof KeyFrameData && Float.compare(((KeyFrameData) o).time, time) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(time);
    }

    @Override
    public String toString() {
        return "{ \"KeyFrameData\" : { \"time\" : " + time + ", \"joints\" : " + jointTransforms.size() + " } }";
    }
}
