/*
 * Reads a COLLADA <vertices> element: its id and, for each <input> child, the semantic mapped to
 * the referenced source string. MeshDae stores it by id, and primitives follow its POSITION entry
 * to the actual float source.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.geometries;

import com.obtania.obtania.framework3D.loaders.collada.models.loader.DaeParseException;

import java.util.HashMap;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Verticies {

    public final String id;
    /**
     * References keep their leading '#', and a repeated semantic keeps the last one.
     */
    public final HashMap<String, String> sources;

    public Verticies(Node n, MeshDae meshDae) throws DaeParseException {
        if (!n.getNodeName().equals("vertices"))
            throw new DaeParseException("Verticies constructor must be called on an <vertices> node.");

        sources = new HashMap<String, String>();
        NodeList children = n.getChildNodes();
        id = n.getAttributes().getNamedItem("id").getTextContent();

        for(int i = 0; i < children.getLength(); i++){
            Node child = children.item(i);
            if(child.getNodeName().equals("input")){
                NamedNodeMap map = child.getAttributes();
                sources.put(map.getNamedItem("semantic").getTextContent(), map.getNamedItem("source").getTextContent());
            }
        }
    }

    public String getId() {
        return id;
    }
}
