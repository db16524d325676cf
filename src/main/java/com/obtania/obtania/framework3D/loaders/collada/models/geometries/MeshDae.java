/*
 * Parses a COLLADA <mesh> DOM element into lookup tables keyed by id: data sources, vertex input
 * sets and a list of primitives. Children are read in document order, and each polylist or
 * triangles constructor resolves its inputs through this object's maps while it is being built, so
 * the <source> and <vertices> elements it refers to must come before it. Each primitive also
 * writes its index list and materials into the shared meshData. toString gives a text dump of ids,
 * references and materials.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.geometries;

import com.obtania.obtania.framework3D.loaders.MeshData;
import com.obtania.obtania.framework3D.loaders.collada.models.loader.DaeParseException;
import com.obtania.obtania.framework3D.loaders.collada.models.materials.MaterialDae;
import com.obtania.obtania.framework3D.loaders.collada.models.util.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p/>
 * This class contains all of the mesh data for this .dae collada file.
 */
public class MeshDae {

    //<editor-fold desc="Member Variables">

    public final String geometryId;
    public final String name;
    /**
     * Keyed by each source's id. Primitives look entries up by their input reference with the
     * first character (the '#') removed. A repeated id replaces the earlier source.
     */
    public final HashMap<String, Source> sources = new HashMap<String, Source>();
    /**
     * Keyed by the id attribute of each <vertices>. A primitive's VERTEX input is resolved here
     * first, then the POSITION entry found there is resolved in sources.
     */
    public final HashMap<String, Verticies> verticies = new HashMap<String, Verticies>();
    /**
     * Holds polylist and triangles primitives in document order, each already split into index
     * arrays by its constructor.
     */
    public final List<PolygonsDae> polylists = new ArrayList<PolygonsDae>();

    /**
     * May be null, in which case primitives record no materials.
     */
    public final HashMap<String, MaterialDae> materials;
    /**
     * Every primitive writes its position index list here, each assignment replacing the one
     * before, while materials accumulate across all primitives.
     */
    public MeshData meshData;

    //</editor-fold>

    public MeshDae(String geometryId, String name, Node mesh, HashMap<String, MaterialDae> materials) throws DaeParseException {
        // verify that they are passing in a mesh node type.
        if (!mesh.getNodeName().equals("mesh")) {
            throw new DaeParseException("Mesh constructor must take a <mesh> tag.");
        }

        this.geometryId = geometryId;
        this.name = name;
        this.materials = materials;

        // Created before the children are parsed because the primitive constructors write into it.
        this.meshData = new MeshData();

        NodeList children = mesh.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            String tag_name = node.getNodeName();
            // Whitespace between elements appears as text nodes in the DOM, so these are skipped.
            if (tag_name.equals("#text")) {
                continue;
            }

            // Elements other than the four tags below are ignored.
            if (tag_name.equals("source")) {
                Source s = new Source(node);
                sources.put(s.getId(), s);
            } else if (tag_name.equals("vertices")) {
                Verticies v = new Verticies(node, this);
                verticies.put(v.getId(), v);
            } else if (tag_name.equals("polylist")) {
                polylists.add(new PolylistDae(node, this));
            } else if (tag_name.equals("triangles")) {
                polylists.add(new TrianglesDae(node, this));
            }
        }
    }

    //<editor-fold desc="Misc.">

    @Override
    public String toString() {
        StringBuffer output = new StringBuffer("Mesh[id:'" + geometryId + "', name:'" + name + "']");

        // verticies toString
        for (String vertex_id : this.verticies.keySet()) {
            // Shows only each vertex set's POSITION reference string, not the resolved data.
            output.append("Verticies:[name:'" + vertex_id + "', data:'" + this.verticies.get(vertex_id).sources.get("POSITION") + "']");
        }

        // source toString
        for (String source_id : this.sources.keySet()) {
            output.append("Source:[name:'" + source_id + "', data:'" + this.sources.get(source_id).toString() + "']");
        }

        // materials toString
        for (MaterialDae materialse : this.materials.values()) {
            output.append(materialse.toString());
        }

        return output.toString();
    }

    //</editor-fold>
}
