/*
 * Handles COLLADA <polylist> primitives, where each polygon has its own vertex count. loadIndexes
 * reads the <vcount> list and exactly as many <p> indices as those counts require. After the base
 * class splits them per input, triangulate rewrites the position, normal and texture index arrays
 * into plain triangle lists. It also pads the mesh's material list to match the added vertices,
 * and republishes the position indices to the mesh.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.geometries;

import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.loaders.collada.models.loader.DaeParseException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class PolylistDae extends PolygonsDae {

    /**
     * One vertex count per polygon. Each must parse as a byte, at most 127, or Byte.parseByte
     * throws. It is assigned during superclass construction, so it has no initializer.
     */
    private byte vcount[];


    //<editor-fold desc="Constructor(s)">

    public PolylistDae(Node source_node, MeshDae meshDae) throws DaeParseException {
        super(source_node, meshDae);
    }

    //</editor-fold>

    //<editor-fold desc="Override Functions">

    @Override
    protected void loadIndexes() {
        // The count attribute is the number of polygons, and exactly that many vcount values are
        // read.
        int countVcounts = Integer.parseInt(source_node.getAttributes().getNamedItem("count").getTextContent());
        vcount = new byte[countVcounts]; // calculate total verticies from v counts.
        int total_vcounts = 0;

        String vCountsString[] = elements.get("vcount").getTextContent().trim().split("\\s+");
        for (int i = 0; i < vcount.length; i++) {
            vcount[i] = Byte.parseByte(vCountsString[i]);
            total_vcounts += vcount[i];
        }

        // Length is vertices times index offsets, e.g. vcount "4 3" with 2 offsets gives 7 * 2 = 14
        // indices; extra <p> values are ignored and too few throw.
        int p[] = new int[total_vcounts * countSources]; // p array holds the interleaved input indices of every vertex.
        v_indexes = p;

        // Only the first total_vcounts * countSources values are parsed.
        String p_elements[] = elements.get("p").getTextContent().trim().split("\\s+");
        for (int i = 0; i < p.length; i++) {
            p[i] = Integer.parseInt(p_elements[i]);
        }
    }

    @Override
    protected void processIndexes() {
        super.processIndexes();
        // Runs after the base split, so it works on the per-vertex arrays rather than the
        // interleaved stream.
        triangulate();
    }

    /**
     * Splits every quad into two triangles and every polygon of five or more vertices into a fan
     * of triangles; triangles are copied as they are.
     */
    private void triangulate() {
        List<Integer> processedvIndexes = new ArrayList<Integer>();
        List<Integer> processedNIndexes = new ArrayList<Integer>();
        List<Integer> processedTIndexes = new ArrayList<Integer>();
        // Hold the current quad's four corners and are refilled for each quad; the -1 values are
        // only initial.
        int[] quadvIndexes = new int[]{-1, -1, -1, -1};
        int[] quadNIndexes = new int[]{-1, -1, -1, -1};
        int[] quadTIndexes = new int[]{-1, -1, -1, -1};

        // global_index walks every polygon's vertices in the per-vertex arrays, while local_index
        // is the corner number inside the current polygon.
        int local_index = 0;
        int global_index = 0;
        int cQuads = 0;
        for (int i = 0; i < vcount.length; i++) {
            local_index = 0;

            for (int j = 0; j < vcount[i]; j++) {
                // Quads are buffered and emitted only after all four corners are read, while other
                // counts are emitted vertex by vertex.
                if (vcount[i] == 4) {
                    quadvIndexes[local_index] = vIndexProcessed[global_index];
                    if (vertexNormalIndices != null) {
                        quadNIndexes[local_index] = vertexNormalIndices[global_index];
                    }
                    if (vertexTextureIndices != null) {
                        quadTIndexes[local_index] = vertexTextureIndices[global_index];
                    }

                } else {
                    // Triangles are copied unchanged; a polygon of five or more vertices is split as
                    // a fan from its first vertex: from the fourth vertex on, the first and the
                    // previous vertex come before each, closing one more triangle.
                    if (j >= 3) {
                        // Example pentagon starting at g: vertices 0 to 2 give g, g+1, g+2; at j =
                        // 3 it adds g, g+2, g+3; at j = 4 it adds g, g+3, g+4, giving three fan
                        // triangles.
                        processedvIndexes.add(vIndexProcessed[global_index - j]);
                        processedvIndexes.add(vIndexProcessed[global_index - 1]);
                        if (vertexNormalIndices != null) {
                            processedNIndexes.add(vertexNormalIndices[global_index - j]);
                            processedNIndexes.add(vertexNormalIndices[global_index - 1]);
                        }
                        if (vertexTextureIndices != null) {
                            processedTIndexes.add(vertexTextureIndices[global_index - j]);
                            processedTIndexes.add(vertexTextureIndices[global_index - 1]);
                        }
                    }
                    processedvIndexes.add(vIndexProcessed[global_index]);
                    if (vertexNormalIndices != null) {
                        processedNIndexes.add(vertexNormalIndices[global_index]);
                    }
                    if (vertexTextureIndices != null) {
                        processedTIndexes.add(vertexTextureIndices[global_index]);
                    }
                }
                local_index++;
                global_index++;
            }

            // A quad a, b, c, d becomes a, b, c then a, c, d, two triangles sharing the diagonal
            // a-c and keeping the source winding.
            if (vcount[i] == 4) {
                processedvIndexes.add(quadvIndexes[0]);
                processedvIndexes.add(quadvIndexes[1]);
                processedvIndexes.add(quadvIndexes[2]);
                processedvIndexes.add(quadvIndexes[0]);
                processedvIndexes.add(quadvIndexes[2]);
                processedvIndexes.add(quadvIndexes[3]);
                if (vertexNormalIndices != null) {
                    processedNIndexes.add(quadNIndexes[0]);
                    processedNIndexes.add(quadNIndexes[1]);
                    processedNIndexes.add(quadNIndexes[2]);
                    processedNIndexes.add(quadNIndexes[0]);
                    processedNIndexes.add(quadNIndexes[2]);
                    processedNIndexes.add(quadNIndexes[3]);
                }

                if (vertexTextureIndices != null && vertexTextureIndices.length > 0) {
                    processedTIndexes.add(quadTIndexes[0]);
                    processedTIndexes.add(quadTIndexes[1]);
                    processedTIndexes.add(quadTIndexes[2]);
                    processedTIndexes.add(quadTIndexes[0]);
                    processedTIndexes.add(quadTIndexes[2]);
                    processedTIndexes.add(quadTIndexes[3]);
                }

                // Only logged below.
                cQuads++;
            }
        }

        OutputHandler.logInfo("PolylistDae - QUADs to TRIs total="+cQuads);
        // Each polygon of n > 3 vertices now gives 3 * (n - 2) (a quad six, not four): the vertices
        // added take this primitive's material too.
        if (meshDae.materials != null && meshDae.materials.get(material_id) != null)
            for (int q = 0; q < processedvIndexes.size() - global_index; q++)
                meshDae.meshData.materials.add(meshDae.meshData.materials.get(meshDae.meshData.materials.size() - 1));

        // The lists replace the base class's per-vertex arrays, and the position list is
        // republished so meshData sees triangles.
        int vBuffer[] = new int[processedvIndexes.size()];
        for (int i = 0; i < processedvIndexes.size(); i++)
            vBuffer[i] = processedvIndexes.get(i).intValue();
        vIndexProcessed = vBuffer;
        meshDae.meshData.positionIndexList = vIndexProcessed;

        int nBuffer[] = new int[processedNIndexes.size()];
        for (int i = 0; i < processedNIndexes.size(); i++)
            nBuffer[i] = processedNIndexes.get(i).intValue();
        // Without a normal input, this becomes an empty array rather than null.
        vertexNormalIndices = nBuffer;

        // Texture indices are replaced only when some were produced, so without a texture input
        // the field stays null.
        if (processedTIndexes.size() > 0) {
            int tBuffer[] = new int[processedTIndexes.size()];
            for (int i = 0; i < processedTIndexes.size(); i++)
                tBuffer[i] = processedTIndexes.get(i).intValue();
            vertexTextureIndices = tBuffer;
        }
    }

    //</editor-fold>
}
