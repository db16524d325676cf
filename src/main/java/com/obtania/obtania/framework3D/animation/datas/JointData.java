/*
 * Joint subtype used for the skeleton while a model is loaded. It adds a depth-first lookup by
 * joint name, a way to append children, and equality that compares nameId alone.
 */
package com.obtania.obtania.framework3D.animation.datas;

import com.obtania.obtania.framework3D.animation.Joint;
import com.obtania.obtania.framework3D.matrix.Matrix4f;

import java.util.List;

public class JointData extends Joint {

    public JointData(int index, String nameId, String sId, String id, Matrix4f localBindTransform,
                     Matrix4f inverseBindTransform, JointData father, boolean isShaderJoint) {
        super(index, nameId, sId, id, localBindTransform, inverseBindTransform, father, isShaderJoint);
    }

    /**
     * Walks the given roots in order. A root that matches by Joint.jointEquals is returned at
     * once. Otherwise Joint.searchJoint searches that root's children, and the first non-null
     * result stops the loop. An empty list returns null, and the result is cast to JointData.
     */
    public static JointData searchJointData(String targetJoint, List<JointData> list) {
        Joint joint = null;
        for (JointData x : list) {
            joint = x;
            if (Joint.jointEquals(targetJoint, joint)) {
                break;
            } else {
                joint = searchJoint(targetJoint, x.children);
                if (joint != null) {
                    break;
                }
            }
        }

        return (JointData) joint;
    }

    /**
     * Adds a child joint to this joint.
     *
     * @param child - the child joint to be added.
     */
    public void addChild(JointData child) {
        this.children.add(child);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JointData)) {
            return false;
        }
        // Two JointData objects are equal when their nameId strings match, whatever their index,
        // sId or transforms.
        Joint other = (JointData) obj;
        return this.nameId.equals(other.nameId);
    }

}
