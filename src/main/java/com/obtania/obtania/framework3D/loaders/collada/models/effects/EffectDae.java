/*
 * Reads an effect's id and, from profile_COMMON/technique, its lighting colours into a PhongModel.
 * The techniques are tried in the order phong, blinn, lambert, and the first one present is used;
 * all three share the PhongModel layout.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.effects;

import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;

import org.w3c.dom.Node;

/**
 * A COLLADA &lt;effect&gt; of library_effects, read from its profile_COMMON technique.
 */
public class EffectDae {

    public final String id;
    /**
     * Null when the effect has no common phong, blinn or lambert technique.
     */
    public PhongModel lighting_model;

    public EffectDae(Node effectNode) {
        id = LoaderFunctions.getAttribute(effectNode, "id");
        // getPath takes the first profile_COMMON and its first technique; other profiles are not
        // examined.
        Node technique = LoaderFunctions.getPath(effectNode, "profile_COMMON/technique");
        if (technique != null) {
            for (String model : new String[]{"phong", "blinn", "lambert"}) {
                Node modelNode = LoaderFunctions.getChild(technique, model);
                if (modelNode != null) {
                    lighting_model = new PhongModel(modelNode);
                    break;
                }
            }
        }
    }
}
