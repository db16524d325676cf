/*
 * Reads a <controller> element: its id and name attributes, and a SkinDae built from its first
 * <skin> child, which receives the controller's id to tag each joint.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.controller;

import com.obtania.obtania.framework3D.loaders.collada.models.util.LoaderFunctions;

import org.w3c.dom.Node;

/**
 * A COLLADA &lt;controller&gt; of library_controllers; skin is null for other controllers
 * (morphs).
 */
public class Controller {

    public final String id;
    public final String name;
    public final SkinDae skin;

    public Controller(Node controllerNode) {
        id = LoaderFunctions.getAttribute(controllerNode, "id");
        name = LoaderFunctions.getAttribute(controllerNode, "name");
        Node skinNode = LoaderFunctions.getChild(controllerNode, "skin");
        // A controller without a <skin> child keeps a null skin, so callers check it before use.
        skin = skinNode != null ? new SkinDae(skinNode, id) : null;
    }
}
