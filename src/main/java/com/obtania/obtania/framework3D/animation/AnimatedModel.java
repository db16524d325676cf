/*
 * Bundles a skinned model's mesh data and root joints with the Animator that poses them. The
 * constructor creates the Animator and hands it this model, so doAnimation and update only forward
 * to it. getJointTransforms then reads back the transforms that update wrote into the joints. The
 * Animator reads repeatLoop on every update; callers fill in diffuseBitmap and diffuse.
 */
package com.obtania.obtania.framework3D.animation;

import android.graphics.Bitmap;

import com.obtania.obtania.framework3D.Texture;
import com.obtania.obtania.framework3D.loaders.MeshData;
import com.obtania.obtania.framework3D.matrix.Matrix4f;

import java.util.ArrayList;
import java.util.List;

/**
 * A skinned model loaded from a COLLADA file: its mesh data, its joint trees and the animator
 * that poses them. The box-opening model also carries its diffuse bitmap and, once made on the GL
 * thread, its texture.
 */
public class AnimatedModel {

    private final MeshData meshData;
    private final List<Joint> rootJoints;

    /**
     * Number of joints the skinning shader gets matrices for.
     */
    public final int jointCount;

    public final Animator animator;

    /**
     * How many times the animation plays before it stops; 0 or less loops for ever.
     */
    public int repeatLoop = 0;

    public Bitmap diffuseBitmap;
    public Texture diffuse;

    public AnimatedModel(MeshData meshData, List<Joint> rootJoints, int jointCount) {
        this.meshData = meshData;
        // A null list becomes an empty one, so update and getJointTransforms can loop over it
        // without null checks.
        this.rootJoints = rootJoints != null ? rootJoints : new ArrayList<Joint>();
        this.jointCount = jointCount;
        this.animator = new Animator(this);
    }

    public MeshData getMeshData() {
        return meshData;
    }

    public List<Joint> getRootJoints() {
        return rootJoints;
    }

    /**
     * Starts the given animation (null: none).
     */
    public void doAnimation(Animation animation) {
        animator.doAnimation(animation);
    }

    /**
     * Advances the animation to the current time.
     */
    public void update() {
        animator.update();
    }

    /**
     * The joints' current animated transforms, indexed by joint index, for the shader's
     * u_jointMatrix uniforms. Indices that no joint fills hold the identity.
     */
    public Matrix4f[] getJointTransforms() {
        // A negative jointCount gives an empty array rather than throwing.
        Matrix4f[] jointMatrices = new Matrix4f[Math.max(jointCount, 0)];
        List<Joint> joints = new ArrayList<>();
        for (Joint root : rootJoints) {
            Animator.collect(joints, root);
        }
        for (Joint joint : joints) {
            // Joints not flagged shaderJoint, or with an index outside 0 to jointCount - 1, are
            // skipped. Example: with jointCount 3, a joint at index 5 is dropped.
            if (joint.shaderJoint && joint.index >= 0 && joint.index < jointMatrices.length) {
                jointMatrices[joint.index] = joint.getAnimatedTransform();
            }
        }
        for (int i = 0; i < jointMatrices.length; i++) {
            if (jointMatrices[i] == null) {
                jointMatrices[i] = new Matrix4f();
            }
        }
        return jointMatrices;
    }

    @Override
    public String toString() {
        return "{ \"AnimatedModel\" : { \"jointCount\" : " + jointCount + ", \"roots\" : " + rootJoints.size() + " } }";
    }
}
