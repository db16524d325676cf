package com.obtania.obtania.framework3D.animation.datas;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the skinning data of the model's meshes, grouped by mesh geometry id.
 * Basically it contains collada's joint weight data but the string IDs relative
 * to the joints have been converted to integer IDs, so that it matches the IDs
 * on the {@link SkeletonData}.
 */
public class SkinningData {

    /**
     * All the joint weight data of the mesh vertices.
     */
    public final Map<String, List<VertexSkinData>> verticesSkinData; // MeshDae geometry Id, VertexSkinData skinningData

    /**
     * Creates an empty container for the joint weight data.
     */
    public SkinningData() {
        // Keys are mesh geometry ids; each list is indexed by vertex position within that mesh.
        verticesSkinData = new HashMap<String, List<VertexSkinData>>();
    }

    @Override
    public String toString() {
        // An empty map prints as "[]".
        return verticesSkinData != null ?  verticesSkinData.values().toString() : "";
    }

}
