/*
 * Keeps a translation vector and a rotation quaternion rather than a matrix, so interpolate can
 * blend each part on its own. getLocalTransform builds the matrix only when the Animator needs it.
 */
package com.obtania.obtania.framework3D.animation;

import com.obtania.obtania.framework3D.matrix.Matrix4f;
import com.obtania.obtania.framework3D.matrix.Vector3f;

/**
 * A joint's local transform relative to its parent at one key frame, kept as a translation and a
 * rotation so that two frames can be blended.
 */
public class JointTransform {

    private final Vector3f position;
    private final Quaternion rotation;

    public JointTransform(Vector3f position, Quaternion rotation) {
        this.position = position;
        this.rotation = rotation;
    }

    /**
     * Translation x rotation, as a matrix.
     */
    public Matrix4f getLocalTransform() {
        Matrix4f matrix = new Matrix4f();
        matrix.translate(position);
        // Because the translation is on the left, a point is rotated first and then moved by
        // position.
        return Matrix4f.mul(matrix, rotation.toRotationMatrix(), matrix);
    }

    /**
     * Blends two transforms: progression 0 gives frameA, 1 gives frameB.
     */
    public static JointTransform interpolate(JointTransform frameA, JointTransform frameB, float progression) {
        Vector3f pos = Vector3f.interpolate(frameA.position, frameB.position, progression);
        Quaternion rot = Quaternion.interpolate(frameA.rotation, frameB.rotation, progression);
        return new JointTransform(pos, rot);
    }
}
