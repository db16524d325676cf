/*
 * Base for COLLADA primitive elements. It turns one element's interleaved <p> index stream into
 * separate position, normal and texture index arrays. The constructor runs three steps in a fixed
 * order. loadSources reads the inputs, their offsets and the other child elements, and resolves
 * the float arrays through the owning MeshDae. The subclass's loadIndexes then fills v_indexes,
 * and processIndexes splits that stream per input. Along the way the primitive's material is
 * appended to the mesh's shared MeshData once per vertex, and the position indices are published
 * there.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.geometries;

import com.obtania.obtania.framework3D.Color;
import com.obtania.obtania.framework3D.Material;
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.loaders.collada.models.effects.PhongModel;
import com.obtania.obtania.framework3D.loaders.collada.models.loader.DaeParseException;
import com.obtania.obtania.framework3D.loaders.collada.models.materials.MaterialDae;
import com.obtania.obtania.framework3D.loaders.collada.models.util.ColorDae;
import com.obtania.obtania.framework3D.loaders.collada.models.util.FloatArray;
import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;

import java.util.HashMap;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class PolygonsDae {

    //<editor-fold desc="Member Variables">

    public int v_indexes[];
    public int elements_per_vertex = 0;

    /**
     * vertexes is the position array reached through the <vertices> indirection. normals and
     * textures stay null when the primitive has no such input.
     */
    public FloatArray vertexes, normals, textures;

    /**
     * Indices per vertex in <p>: one more than the largest input offset, so inputs that share an
     * offset count once. For example, offsets 0, 1 and 2 give 3.
     */
    protected int countSources;
    /**
     * Maps each input semantic to its source reference as written, including the leading '#'. If a
     * semantic is repeated, only the last one is kept.
     */
    public HashMap<String, String> sources = new HashMap<String, String>();
    /**
     * Non-input children by tag name, such as <p> and, for a polylist, <vcount>. loadIndexes reads
     * them from here.
     */
    protected HashMap<String, Node> elements = new HashMap<String, Node>();
    protected HashMap<String, Integer> offsets = new HashMap<String, Integer>();
    public String material_id;
    protected Node source_node;

    protected final MeshDae meshDae;

    /**
     * One entry per vertex of the primitive, filled by processIndexes.
     */
    public int[] vIndexProcessed;
    /**
     * Null when there is no NORMAL input, and likewise the texture array without TEXCOORD.
     */
    public int[] vertexNormalIndices;
    public int[] vertexTextureIndices;

    //</editor-fold>

    /**
     * @see PolygonsDae#loadSources()
     * @see PolygonsDae#processIndexes()
     */
    public PolygonsDae(Node source_node, MeshDae meshDae) throws DaeParseException {
        this.meshDae = meshDae;
        this.source_node = source_node;
        // These calls run during superclass construction, before any subclass field initializers,
        // so the subclasses assign their state inside these methods.
        loadSources();
        loadIndexes();
        processIndexes();
    }

    protected abstract void loadIndexes();

    protected void loadSources() {
        NodeList children = source_node.getChildNodes();
        NamedNodeMap n_map;
        int stride = 0;
        // Key into meshDae.materials when materials are recorded per vertex.
        material_id = LoaderFunctions.getAttributeFromMap(source_node.getAttributes(), "material");

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String node_name = child.getNodeName();
            n_map = child.getAttributes();

            if (node_name.equals("input")) {
                String semantic = n_map.getNamedItem("semantic").getTextContent();
                String source = n_map.getNamedItem("source").getTextContent();
                sources.put(semantic, source);
                Node offset_node = n_map.getNamedItem("offset");
                // Without an offset attribute, an input takes its position among the distinct
                // semantics read so far; for example, the second input gets 1.
                int offset = (offset_node != null) ? Integer.parseInt(offset_node.getTextContent().trim()) : sources.size() - 1;
                offsets.put(semantic, offset);
                stride = Math.max(stride, offset + 1);
            } else {
                elements.put(node_name, child);
            }
        }

        countSources = stride;
        // The VERTEX input points to a <vertices> element whose POSITION input names the float
        // source, so two references are followed, each with its first character dropped.
        String vertex_id = sources.get("VERTEX").substring(1);
        vertexes = sources.containsKey("VERTEX") ? (FloatArray) meshDae.sources.get(meshDae.verticies.get(vertex_id).sources.get("POSITION").substring(1)).array : null;
        // Normal and texture inputs point straight at sources, whose arrays are cast to
        // FloatArray.
        normals = sources.containsKey("NORMAL") ? (FloatArray) meshDae.sources.get(sources.get("NORMAL").substring(1)).array : null;
        textures = sources.containsKey("TEXCOORD") ? (FloatArray) meshDae.sources.get(sources.get("TEXCOORD").substring(1)).array : null;

        OutputHandler.logInfo("SOURCE VERTEX=" + vertexes.data.length);
        OutputHandler.logInfo("SOURCE NORMAL=" + ((normals != null) ? normals.data.length : 0));
        OutputHandler.logInfo("SOURCE TEXCOORD=" + ((textures != null) ? textures.data.length : 0));
    }


    /**
     * Splits the interleaved vertex, normal and texture indices into separate index arrays.
     */
    protected void processIndexes() {
        // Counts whole tuples only. Integer division drops a trailing partial one; for example, 10
        // indices with stride 3 give 3 vertices.
        vIndexProcessed = new int[v_indexes.length / countSources];
        vertexNormalIndices = (normals != null) ? new int[v_indexes.length / countSources] : null;
        vertexTextureIndices = (textures != null) ? new int[v_indexes.length / countSources] : null;

        // The offsets come from the offset attribute of each input.
        int vertex_offset = offsets.get("VERTEX");
        // The offset of 0 for a missing input is never read, because the matching array is null.
        int normal_offset = (normals != null) ? offsets.get("NORMAL") : 0;
        int texture_offset = (textures != null) ? offsets.get("TEXCOORD") : 0;
        int index;

        MaterialDae material = null;

        for (int i = 0; i < v_indexes.length / countSources; i++) {
            // Example: with stride 3 and offsets VERTEX 0, NORMAL 1 and TEXCOORD 2, vertex i = 2
            // reads stream positions 6, 7 and 8.
            index = v_indexes[i * countSources + vertex_offset];
            vIndexProcessed[i] = index;

            if (normals != null) {
                index = v_indexes[i * countSources + normal_offset];
                vertexNormalIndices[i] = index;
            }

            if (textures != null) {
                index = v_indexes[texture_offset + countSources * i];
                vertexTextureIndices[i] = index;
            }

            // The same material is looked up and appended once per vertex, so a primitive with n
            // vertices adds n entries to meshData.materials (a polylist 2 * (n - 3) more per polygon
            // of n > 3 vertices it splits).
            material = meshDae.materials != null ? meshDae.materials.get(material_id) : null; // material may be null.

            // if material exists, add it to materials list.
            if (material != null) {
                // A fresh Material for each vertex. It copies the diffuse colour from the effect's
                // Phong model when there is one, and otherwise keeps Material's default.
                Material newMaterial = new Material(material_id);
                PhongModel model = material.effect.lighting_model;
                ColorDae diffuse = model != null ? model.diffuse : null;
                newMaterial.diffuseColor = (diffuse != null) ? new Color(diffuse.r, diffuse.g, diffuse.b, diffuse.a) : newMaterial.diffuseColor;
                meshDae.meshData.materials.add(newMaterial);
            }
        }

        // Each primitive replaces the previous list. PolylistDae republishes its triangulated list
        // after this.
        meshDae.meshData.positionIndexList = vIndexProcessed;
        // The interleaved stream is released once split, so later steps must use the per-input
        // arrays.
        v_indexes = null;
    }

    //<editor-fold desc="Misc.">

    @Override
    public String toString() {
        return "PolygonsDae:[countSources:"+countSources+"]";
    }

    //</editor-fold>
}
