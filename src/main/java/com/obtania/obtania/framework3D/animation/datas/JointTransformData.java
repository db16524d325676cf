/*
 * An immutable pair of a target node name and a local transform matrix, gathered into KeyFrameData
 * while loading.
 */
package com.obtania.obtania.framework3D.animation.datas;

import com.obtania.obtania.framework3D.matrix.Matrix4f;

/**
 * The local transform of one joint, named by the node the animation targets, at one key frame.
 */
public class JointTransformData {

    public final String jointNameId;
    public final Matrix4f jointLocalTransform;

    public JointTransformData(String jointNameId, Matrix4f jointLocalTransform) {
        this.jointNameId = jointNameId;
        this.jointLocalTransform = jointLocalTransform;
    }
}
