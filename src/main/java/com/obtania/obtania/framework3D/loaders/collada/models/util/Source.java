/*
 * Parses one <source> in two passes: first the accessor's stride and params, then the array
 * children, whose type depends on those params. If any param is float4x4, the float_array is cut
 * into Mat4 matrices of 16 floats each; otherwise it becomes a FloatArray, and a Name_array or
 * IDREF_array becomes String entries. When there are several array children, the last one read is
 * kept.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.util;

import com.obtania.obtania.framework3D.loaders.collada.math.Mat4;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A COLLADA &lt;source&gt;: its id, its array and the params of its accessor (name to type, e.g.
 * "TIME" to "float", "TRANSFORM" to "float4x4", "X" to "float"). An accessor of float4x4 params
 * turns the floats into Mat4 matrices.
 */
public class Source {

    private final String id;
    public DataArray array;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Stays 1 when the accessor or its stride attribute is absent.
     */
    public int stride = 1;

    public Source(Node sourceNode) {
        id = LoaderFunctions.getAttribute(sourceNode, "id");

        Node accessor = LoaderFunctions.getPath(sourceNode, "technique_common/accessor");
        if (accessor != null) {
            String strideText = LoaderFunctions.getAttribute(accessor, "stride");
            if (strideText != null) {
                // A non-numeric stride throws NumberFormatException out of the constructor.
                stride = Integer.parseInt(strideText);
            }
            for (Node param : LoaderFunctions.getChildren(accessor, "param")) {
                String name = LoaderFunctions.getAttribute(param, "name");
                String type = LoaderFunctions.getAttribute(param, "type");
                // A param without a name is keyed by "", so several unnamed params share one key
                // and only the last type stays; named params keep their document order.
                params.put(name != null ? name : "", type);
            }
        }

        NodeList children = sourceNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String tagName = child.getNodeName();
            // Read for every child, text nodes included, whose missing attribute map gives a null
            // id that no branch uses.
            String arrayId = LoaderFunctions.getAttribute(child, "id");
            if ("float_array".equals(tagName)) {
                float[] values = LoaderFunctions.parseFloats(child);
                // The accessor must be read before this loop, because the array's type depends on
                // its params.
                if (params.containsValue("float4x4")) {
                    // Only whole matrices are kept: 40 floats give 2 matrices, and the last 8
                    // floats are dropped.
                    Mat4[] matrices = new Mat4[values.length / 16];
                    for (int m = 0; m < matrices.length; m++) {
                        float[] matrix = new float[16];
                        // Matrix m takes floats m*16 through m*16+15, so matrix 1 takes indices 16
                        // to 31.
                        System.arraycopy(values, m * 16, matrix, 0, 16);
                        matrices[m] = new Mat4(matrix);
                    }
                    array = new DataArray(arrayId, matrices);
                } else {
                    array = new FloatArray(arrayId, values);
                }
            } else if ("Name_array".equals(tagName) || "IDREF_array".equals(tagName)) {
                // Names are kept as the split text, one String per token separated by white space.
                array = new DataArray(arrayId, LoaderFunctions.splitText(child));
            }
        }
    }

    public String getId() {
        return id;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "{ \"Source\" : { \"id\" : \"" + id + "\", \"params\" : " + params.keySet() + ", \"array\" : " + array + " } }";
    }
}
