/*
 * Reads the emission, ambient, diffuse and specular colours and the shininess of one lighting
 * technique element. Each colour is looked up as <name>/<color>, so an absent element and one
 * given as <texture> both leave the field null.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.effects;

import com.obtania.obtania.framework3D.loaders.collada.models.util.ColorDae;
import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;

import org.w3c.dom.Node;

/**
 * The colours of a phong, blinn or lambert technique. A colour given as a texture is null here.
 */
public class PhongModel {

    public ColorDae emission;
    public ColorDae ambient;
    public ColorDae diffuse;
    public ColorDae specular;
    public float shininess;

    /**
     * @param techniqueNode the &lt;phong&gt;, &lt;blinn&gt; or &lt;lambert&gt; element
     */
    public PhongModel(Node techniqueNode) {
        emission = readColor(techniqueNode, "emission");
        ambient = readColor(techniqueNode, "ambient");
        diffuse = readColor(techniqueNode, "diffuse");
        specular = readColor(techniqueNode, "specular");
        Node shine = LoaderFunctions.getPath(techniqueNode, "shininess/float");
        if (shine != null) {
            // shininess stays 0 when absent; a non-numeric value throws NumberFormatException out
            // of the constructor, and on out of DaeLoader.loadModel, which does not catch it.
            shininess = Float.parseFloat(shine.getTextContent().trim());
        }
    }

    /**
     * Returns null instead of a default colour, so callers check each field before use.
     */
    private static ColorDae readColor(Node techniqueNode, String name) {
        Node color = LoaderFunctions.getPath(techniqueNode, name + "/color");
        return color != null ? new ColorDae(color) : null;
    }
}
