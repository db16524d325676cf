package com.obtania.obtania.framework3D.animation.datas;

import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;

import java.util.ArrayList;
import java.util.Map;

public class SkeletonData {

    /**
     * number of all Joints in the model's skeleton
     */
    public final int jointCount;
    /**
     * Keyed by root name; a skeleton can have several roots.
     */
    public final Map<String, JointData> rootJoints;

    /**
     * This constructor requires the total number of joints in the skeleton, and
     * also the head joints of the hierarchy (the root joints).
     *
     * @param jointCount - the total number of joints in the skeleton.
     * @param rootJoints - the root joints of the joint hierarchy.
     */
    public SkeletonData(int jointCount, Map<String, JointData> rootJoints) {
        this.jointCount = jointCount;
        this.rootJoints = rootJoints;
    }


    /**
     * Walks every root's hierarchy; null when no joint matches jointId.
     */
    public JointData searchJoint(String jointId) {
        OutputHandler.logDebug("Searching in [SkeletonData] " + jointId);
        return JointData.searchJointData(jointId, new ArrayList<JointData>(rootJoints.values()));
    }

    @Override
    public String toString() {
        // Produces a JSON-like string; with null rootJoints the value is left empty.
        String s = "{ \"jointCount\" :" + jointCount + ", \"rootJoints\" : " +
                ( rootJoints!=null ? rootJoints.values().toString() : "") +
                " } ";
        return s;
    }

}
