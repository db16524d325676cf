package com.obtania.obtania.framework3D.loaders.collada.models.geometries;

import com.obtania.obtania.framework3D.loaders.collada.models.loader.DaeParseException;

import org.w3c.dom.Node;

public class TrianglesDae extends PolygonsDae {

    public TrianglesDae(Node source_node, MeshDae meshDae) throws DaeParseException {
        super(source_node, meshDae);
    }

    /**
     * <h2>TRIANGLES vs. Polylist extension</h2>
     *
     * <p>Unlike <polylist>, <triangles> has no vcount list; the <p> element is simply a flat series of index
     * tuples, three vertices per triangle.</p>
     *
     */
    @Override
    protected void loadIndexes() {
        // Index tuples are kept interleaved; the base class splits them by the number of inputs,
        // and the length is expected to be a multiple of that number.
        String[] p_string = elements.get("p").getTextContent().trim().split("\\s+");
        int[] p = new int[p_string.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = Integer.parseInt(p_string[i]);
        }
        v_indexes = p;
    }

}
