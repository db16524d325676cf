/*
 * Builds a skin in its constructor in a fixed order: the geometry reference, the bind shape
 * matrix, all sources, all vertex_weights, then the joints. The joints step must come after the
 * sources, because its inputs are resolved through the sources map by id. It returns early,
 * leaving joint_bones empty, when there is no <joints> element or no usable JOINT array.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.controller;

import com.obtania.obtania.framework3D.loaders.collada.math.Mat4;
import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;
import com.obtania.obtania.framework3D.loaders.collada.models.util.Source;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A controller's &lt;skin&gt;: the geometry it skins (source_id, without '#'), its sources by id,
 * its vertex weights and its joints. joint_bones maps each joint name of the JOINT source to a
 * JointDae whose index is the name's position there (the index the vertex weights use) and whose
 * matrix is the matching INV_BIND_MATRIX.
 */
public class SkinDae {

    public final String source_id;
    public final Mat4 bind_shape_matrix;
    public final HashMap<String, Source> sources = new HashMap<String, Source>();
    public final List<VertexWeights> vertex_weights = new ArrayList<VertexWeights>();
    public final HashMap<String, JointDae> joint_bones = new HashMap<String, JointDae>();

    public SkinDae(Node skinNode, String controllerId) {
        source_id = LoaderFunctions.stripHash(LoaderFunctions.getAttribute(skinNode, "source"));
        Node bindShape = LoaderFunctions.getChild(skinNode, "bind_shape_matrix");
        // A skin without bind_shape_matrix leaves the field null rather than identity.
        bind_shape_matrix = bindShape != null ? new Mat4(LoaderFunctions.parseFloats(bindShape)) : null;

        for (Node sourceNode : LoaderFunctions.getChildren(skinNode, "source")) {
            Source source = new Source(sourceNode);
            sources.put(source.getId(), source);
        }
        for (Node weightsNode : LoaderFunctions.getChildren(skinNode, "vertex_weights")) {
            vertex_weights.add(new VertexWeights(weightsNode));
        }

        Node jointsNode = LoaderFunctions.getChild(skinNode, "joints");
        if (jointsNode == null) {
            return;
        }
        Source names = null;
        Source inverseBinds = null;
        for (Node input : LoaderFunctions.getChildren(jointsNode, "input")) {
            String semantic = LoaderFunctions.getAttribute(input, "semantic");
            // Resolves the input's source URI to one of this skin's sources; an id not read above
            // yields null.
            Source source = sources.get(LoaderFunctions.stripHash(LoaderFunctions.getAttribute(input, "source")));
            // Other semantics are ignored; for a repeated JOINT or INV_BIND_MATRIX input the last
            // one wins.
            if ("JOINT".equals(semantic)) names = source;
            else if ("INV_BIND_MATRIX".equals(semantic)) inverseBinds = source;
        }
        if (names == null || names.array == null || names.array.data == null) {
            return;
        }
        Object[] jointNames = names.array.data;
        for (int i = 0; i < jointNames.length; i++) {
            Mat4 inverseBind = null;
            // The matrix is used only when the inverse-bind source was read as Mat4 matrices,
            // because its accessor had a float4x4 param, and has an entry at this index; a
            // FloatArray source never matches.
            if (inverseBinds != null && inverseBinds.array != null && inverseBinds.array.data instanceof Mat4[]
                    && i < inverseBinds.array.data.length) {
                inverseBind = (Mat4) inverseBinds.array.data[i];
            }
            if (inverseBind == null) {
                // Falls back to the identity, row by row, so every joint gets a matrix: with 3
                // names and 2 matrices, joint 2 gets the identity.
                inverseBind = new Mat4(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
            }
            // Each entry becomes its map key via String.valueOf; a name repeated in the array
            // keeps only its last index.
            String name = String.valueOf(jointNames[i]);
            joint_bones.put(name, new JointDae(i, name, inverseBind, controllerId));
        }
    }
}
