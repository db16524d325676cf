/*
 * Static helpers that every COLLADA reader uses to walk the DOM by plain tag names and to turn
 * element text into numbers. Lookups compare getNodeName exactly and look only at direct children,
 * so a missing element yields null or an empty list rather than an exception. Number parsing, by
 * contrast, throws NumberFormatException on a bad token.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.util;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Small DOM helpers for the COLLADA parser.
 */
public class LoaderFunctions {

    private LoaderFunctions() {
    }

    /**
     * The attribute's text, or null when the map is null or lacks the attribute.
     */
    public static String getAttributeFromMap(NamedNodeMap map, String name) {
        // Text and other non-element nodes have no attribute map, so for them the result is null
        // instead of a failure.
        if (map == null) return null;
        Node item = map.getNamedItem(name);
        return item != null ? item.getTextContent() : null;
    }

    /**
     * node must not be null; for a non-element node the result is null.
     */
    public static String getAttribute(Node node, String name) {
        return getAttributeFromMap(node.getAttributes(), name);
    }

    /**
     * The direct children with the given tag name, in document order.
     */
    public static List<Node> getChildren(Node node, String tagName) {
        List<Node> result = new ArrayList<Node>();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Compared against getNodeName, which includes any namespace prefix as written.
            if (tagName.equals(child.getNodeName())) {
                result.add(child);
            }
        }
        // A new list is built on every call, and it is empty when nothing matches.
        return result;
    }

    /**
     * The first direct child with the given tag name, or null.
     */
    public static Node getChild(Node node, String tagName) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (tagName.equals(child.getNodeName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Follows a path of tag names through first children, e.g. "technique_common/accessor".
     */
    public static Node getPath(Node node, String path) {
        Node current = node;
        for (String tagName : path.split("/")) {
            // Once a step finds nothing, the rest of the path is skipped and null returned:
            // "a/b/c" with no b gives null.
            if (current == null) return null;
            current = getChild(current, tagName);
        }
        return current;
    }

    /**
     * The node's text split on white space; empty for empty text.
     */
    public static String[] splitText(Node node) {
        String text = node.getTextContent().trim();
        // Splitting on "\\s+" after trim leaves no empty tokens, so " 1  2\n3 " becomes
        // ["1","2","3"]; the empty check keeps "" from becoming a single empty token.
        return text.isEmpty() ? new String[0] : text.split("\\s+");
    }

    public static float[] parseFloats(Node node) {
        String[] tokens = splitText(node);
        float[] values = new float[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            // A malformed token throws NumberFormatException; nothing is skipped.
            values[i] = Float.parseFloat(tokens[i]);
        }
        return values;
    }

    public static int[] parseInts(Node node) {
        String[] tokens = splitText(node);
        int[] values = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            // Integer.parseInt accepts only whole numbers, so a token such as "1.0" throws.
            values[i] = Integer.parseInt(tokens[i]);
        }
        return values;
    }

    /**
     * Drops the leading '#' of a URI fragment.
     */
    public static String stripHash(String url) {
        // null passes through as null, and a string without '#' is returned as is: "#geom" gives
        // "geom", and "geom" stays "geom".
        return url != null && url.startsWith("#") ? url.substring(1) : url;
    }
}
