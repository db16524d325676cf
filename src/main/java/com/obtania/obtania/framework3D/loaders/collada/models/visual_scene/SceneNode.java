/*
 * Builds a tree of scene nodes from a parsed DOM element. The constructor reads the node's
 * attributes and optional matrix, then constructs one SceneNode per nested node element, and each
 * of those builds its own children the same way, so one call on a root element builds the whole
 * subtree depth first. Every field is set once in the constructor and never changes after it.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.visual_scene;

import com.obtania.obtania.framework3D.loaders.collada.math.Mat4;
import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A &lt;node&gt; of a visual scene with its sub-nodes. type is "JOINT" for skeleton joints and
 * "NODE" otherwise. transform holds the node's &lt;matrix&gt; (values null when it has none);
 * matrixData its text.
 */
public class SceneNode {

    public final String id;
    public final String name;
    public final String sid;
    public final String type;
    public final String matrixData;
    public final Mat4 transform;
    public final List<SceneNode> sub_nodes = new ArrayList<SceneNode>();

    public SceneNode(Node node) {
        id = LoaderFunctions.getAttribute(node, "id");
        name = LoaderFunctions.getAttribute(node, "name");
        sid = LoaderFunctions.getAttribute(node, "sid");
        String typeText = LoaderFunctions.getAttribute(node, "type");
        type = typeText != null ? typeText : "NODE";

        Node matrix = LoaderFunctions.getChild(node, "matrix");
        if (matrix != null) {
            matrixData = matrix.getTextContent().trim();
            float[] values = LoaderFunctions.parseFloats(matrix);
            // Only exactly 16 parsed numbers count as a matrix; 12 or 17 values leave the
            // transform without values, while matrixData still keeps the text.
            transform = new Mat4(values.length == 16 ? values : null);
        } else {
            matrixData = null;
            transform = new Mat4(null);
        }

        for (Node child : LoaderFunctions.getChildren(node, "node")) {
            sub_nodes.add(new SceneNode(child));
        }
    }

    @Override
    public String toString() {
        return "SceneNode[id:'" + id + "', type:'" + type + "', children:" + sub_nodes.size() + "]";
    }
}
