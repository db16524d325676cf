/*
 * Builds per-vertex skinning data from a parsed COLLADA skin. extractSkinData first gives each
 * matching skeleton joint its inverse bind matrix and sorts the skin's joints into jointsList. It
 * then loads the weight values and calls getSkinData, which walks vcount and the joint/weight
 * index pairs to give each vertex its joint effects, capped at maxWeights. jointsList is instance
 * state written by extractSkinData and read by getSkinData, so getSkinData must run after that
 * list is built. Joints not found in the skeleton are logged and skipped instead of stopping the
 * load.
 */
package com.obtania.obtania.framework3D.animation.loaders;

import com.obtania.obtania.framework3D.animation.Joint;
import com.obtania.obtania.framework3D.animation.datas.SkeletonData;
import com.obtania.obtania.framework3D.animation.datas.SkinningData;
import com.obtania.obtania.framework3D.animation.datas.VertexSkinData;
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.loaders.collada.models.controller.JointDae;
import com.obtania.obtania.framework3D.loaders.collada.models.controller.SkinDae;
import com.obtania.obtania.framework3D.loaders.collada.models.controller.VertexWeights;
import com.obtania.obtania.framework3D.loaders.collada.models.util.Source;
import com.obtania.obtania.framework3D.matrix.Matrix4f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class SkinDataLoader {

    public final HashMap<String, JointDae> joint_bones = new HashMap<String, JointDae>();
    private List<JointDae> jointsList;
    private int maxWeights;

    public SkinDataLoader(int maxWeights) {
        this.maxWeights = maxWeights;
    }

    private List<VertexSkinData> getSkinData(SkinDae skinDae, float[] weightsValues,
                                             SkeletonData skeletonData) {
        VertexWeights vertexWeightsData = skinDae.vertex_weights.get(0);
        List<VertexSkinData> verticesSkinData = new ArrayList<VertexSkinData>();
        int pointer = 0;
        // Each vcount entry is one vertex and says how many index pairs it consumes. For example,
        // vcount {2,1} with v_indexes {0,3,1,4,2,5} gives vertex 0 the pairs (0,3) and (1,4),
        // gives vertex 1 the pair (2,5), and leaves pointer at 6.
        for (short idsCount : vertexWeightsData.vcount) {
            VertexSkinData skinData = new VertexSkinData(skinDae.source_id);
            for (int i = 0; i < idsCount; i++) {
                // v_indexes holds (joint index, weight index) pairs
                int jointId = vertexWeightsData.v_indexes[pointer++];
                int weightId = vertexWeightsData.v_indexes[pointer++];
                // The joint index is positional in the sorted jointsList, not in the skeleton, so
                // the order of that list decides which joint each index names.
                String jointNameId = jointsList.get(jointId).nameId;
                Joint joint = skeletonData.searchJoint(jointNameId);
                if (joint != null) skinData.addJointEffect(joint.index, weightsValues[weightId]);
                else OutputHandler.logError("getSkinData JointData NOT FOUND =" + jointNameId);
            }
            // After collecting all of a vertex's effects, trims them to at most maxWeights joints.
            skinData.limitJointNumber(maxWeights);
            verticesSkinData.add(skinData);
        }
        return verticesSkinData;
    }

    private float[] loadWeights(SkinDae skinDae) {
        float[] weightsValues = null;
        // Each pass replaces weightsValues, so the result holds the weights for the last
        // vertex_weights entry, or null when the list is empty.
        for (int i = 0; i < skinDae.vertex_weights.size(); i++) {
            VertexWeights vertexWeightsData = skinDae.vertex_weights.get(i);
            // Drops the first character of the WEIGHT source reference before using it as the key
            // into sources.
            Source data = skinDae.sources.get(vertexWeightsData.sources.get("WEIGHT").substring(1));
            int size = data.array.data.length;
            weightsValues = new float[size];
            for (int j = 0; j < size; j++) {
                // Each element is cast to Float and unboxed, so the source array must hold Float
                // values.
                weightsValues[j] = (Float) data.array.data[j];
            }
        }
        return weightsValues;
    }

    public SkinningData extractSkinData(SkinDae skinnedData, SkinningData skinningData,
                                        SkeletonData skeletonData) {
        if (skinnedData == null) {
            return null;
        }
        List<VertexSkinData> verticesSkinData = null;
        // The TreeSet orders joints by JointDae's natural ordering and keeps one of any joints
        // that compare equal.
        SortedSet<JointDae> bones = new TreeSet<JointDae>();
        Iterator iterator = skinnedData.joint_bones.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JointDae> entry = (Map.Entry<String, JointDae>) iterator.next();
            JointDae value = entry.getValue();
            Joint joint = skeletonData.searchJoint(value.nameId);
            if (joint != null) joint.setInverseBindTransform(new Matrix4f(value.bind_inv_matrix.getValues()));
            else OutputHandler.logError("SkinDataLoader JointData NOT FOUND =" + value.nameId);
            bones.add(value);
        }

        // Must be set before getSkinData runs, which reads joint indices against this list.
        jointsList = new ArrayList<JointDae>(bones);
        float[] weightsValues = loadWeights(skinnedData);
        if ( weightsValues != null && weightsValues.length > 0) {
            verticesSkinData = getSkinData(skinnedData, weightsValues, skeletonData);
        } else OutputHandler.logError("SkinDataLoader NO Weights!");

        // Lets several skins accumulate into one SkinningData, each keyed by its source_id. With
        // no weights, a null list is still stored under that key.
        if (skinningData == null) {
            skinningData = new SkinningData();
        }
        skinningData.verticesSkinData.put(skinnedData.source_id, verticesSkinData);
        OutputHandler.logDebug("SkinDataLoader JointData List size=" + jointsList.size());
        OutputHandler.logInfo("SkinDataLoader weights added="
                + (verticesSkinData != null ? verticesSkinData.size() : 0));
        return skinningData;
    }

}
