/*
 * Parses a <vertex_weights> element into the raw index lists that a skinning step decodes. vcount
 * gives how many pairs each vertex owns, and v_indexes holds the pairs flat, each pointing into
 * the JOINT and WEIGHT sources named in sources. Vertex n's pairs start at twice the sum of
 * vcount[0..n-1]: with vcount "2 1", vertex 1 starts at v_indexes[4].
 */
package com.obtania.obtania.framework3D.loaders.collada.models.controller;

import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.util.HashMap;

/**
 * A skin's &lt;vertex_weights&gt;: per vertex, the number of influences (vcount), and the
 * (joint index, weight index) pairs of all vertices one after another (v_indexes).
 */
public class VertexWeights {

    public final int count;
    public final short[] vcount;
    public final int[] v_indexes;
    /**
     * Semantic (JOINT, WEIGHT) to source URI, with its leading '#'.
     */
    public final HashMap<String, String> sources = new HashMap<String, String>();

    public VertexWeights(Node vertexWeightsNode) {
        String countText = LoaderFunctions.getAttribute(vertexWeightsNode, "count");
        // A missing count attribute gives 0; count is stored as given, independent of vcount's
        // length.
        count = countText != null ? Integer.parseInt(countText) : 0;
        for (Node input : LoaderFunctions.getChildren(vertexWeightsNode, "input")) {
            NamedNodeMap map = input.getAttributes();
            sources.put(LoaderFunctions.getAttributeFromMap(map, "semantic"), LoaderFunctions.getAttributeFromMap(map, "source"));
        }
        Node vcountNode = LoaderFunctions.getChild(vertexWeightsNode, "vcount");
        // Missing vcount or v elements give empty arrays rather than null, so loops over them
        // simply do nothing.
        int[] counts = vcountNode != null ? LoaderFunctions.parseInts(vcountNode) : new int[0];
        vcount = new short[counts.length];
        for (int i = 0; i < counts.length; i++) {
            vcount[i] = (short) counts[i];
        }
        Node vNode = LoaderFunctions.getChild(vertexWeightsNode, "v");
        v_indexes = vNode != null ? LoaderFunctions.parseInts(vNode) : new int[0];
    }
}
