package com.obtania.obtania.framework3D.animation.loaders;

import com.obtania.obtania.framework3D.animation.datas.JointData;
import com.obtania.obtania.framework3D.animation.datas.SkeletonData;
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.loaders.collada.models.visual_scene.SceneNode;
import com.obtania.obtania.framework3D.matrix.Matrix4f;
import com.obtania.obtania.framework3D.matrix.Vector3f;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SkeletonDataLoader {

    /**
     * Rotates -90 degrees about the X axis; it is not applied anywhere in this loader.
     */
    private static final Matrix4f CORRECTION = new Matrix4f().rotate((float) Math.toRadians(-90),
            new Vector3f(1, 0, 0));
    protected HashMap<String, SceneNode> visualSceneNodes;
    protected int jointCount = 0;
    protected int jointsTotal = 0;
    private Map<String, JointData> rootJoints = null;

    public SkeletonDataLoader(HashMap<String, SceneNode> visualSceneNodes) {
        this.visualSceneNodes = visualSceneNodes;
        rootJoints = new HashMap<String, JointData>(1);
    }

    private FloatBuffer convertData(float[] data) {
        // Sized for exactly one 4x4 matrix; more than 16 floats overflows the buffer and throws.
        FloatBuffer buffer = FloatBuffer.allocate(16);
        buffer.put(data);
        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * Creates the JointData for a given node using the node's local transform
     * data from the collada file. Non-joint nodes without a parent are skipped.
     */
    private JointData extractMainJointData(SceneNode nodeData, JointData parent) {
        boolean isJoint = "JOINT".equalsIgnoreCase(nodeData.type);
        // A non-joint node is kept when it has a parent, so plain nodes inside a joint hierarchy
        // stay in the tree, but top-level non-joint nodes and all their children are dropped.
        if (isJoint == false && parent == null) {
            return null;
        }
        float[] matrixFData = nodeData.transform.getValues();
        // Stays identity when the node has no matrix values.
        Matrix4f matrixD = new Matrix4f();
        if (matrixFData != null) {
            matrixD.load(convertData(matrixFData));
            // the loaded values are transposed to get the expected matrix layout
            matrixD.transpose();
        } else {
            // Don't stop loading or parsing. At least the output error here
            OutputHandler.logError("SceneNode=" + nodeData.id + " currNode.matrixData=" + nodeData.matrixData);
        }
        // Only joints take a new index, so indices are dense over joints; a non-joint node reuses
        // the next joint's index.
        JointData joint = new JointData(jointCount, nodeData.name, nodeData.sid, nodeData.id,
                matrixD, null,
                parent, isJoint);
        if (isJoint) jointCount++;
        // Counts every created node, joint or not; only jointCount is handed to SkeletonData.
        jointsTotal++;
        return joint;
    }

    /**
     * This is the recursive method to extract the joint data of a node and of
     * all of its children. Joints without a parent are registered as root joints.
     *
     * @param data   - the scene node to read.
     * @param parent - the parent joint's JointData object.
     * @return The joint and all of its descendants, as a JointData object.
     */
    private JointData loadJointData(SceneNode data, JointData parent) {
        JointData joint = extractMainJointData(data, parent);
        // A root is any created joint without a parent; a second root with the same name id
        // replaces the first in the map.
        if (joint != null && joint.father == null) {
            rootJoints.put(joint.nameId, joint);
            OutputHandler.logWarning("SkeletonDataLoader Root Joint =" + joint);
        }
        // Children are visited even when this node was skipped, so a joint under a skipped
        // top-level node becomes a root.
        for (SceneNode child : data.sub_nodes) {
            JointData childData = loadJointData(child, joint);
            if (joint != null && child != null) {
                joint.addChild(childData);
            }
        }
        return joint;
    }

    public SkeletonData extractBoneData() {
        // Each top-level scene node starts its own traversal with no parent; jointCount keeps
        // growing across calls, so this is meant to run once.
        Iterator iterator = visualSceneNodes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SceneNode> entry = (Map.Entry<String, SceneNode>) iterator.next();
            SceneNode value = entry.getValue();
            loadJointData(value, null);
        }
        OutputHandler.logDebug("SkeletonDataLoader visualSceneNodes.size=" + visualSceneNodes.size());
        return new SkeletonData(jointCount, rootJoints);
    }

}
