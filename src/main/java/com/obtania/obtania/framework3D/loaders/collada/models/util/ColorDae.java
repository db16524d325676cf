/*
 * Holds an RGBA colour, given either directly as four floats or parsed from a <color> element's
 * text.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.util;

import org.w3c.dom.Node;

/**
 * A COLLADA &lt;color&gt;: "r g b a" floats; a missing alpha is 1.
 */
public class ColorDae {

    public float r, g, b, a;

    public ColorDae(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public ColorDae(Node colorNode) {
        // Missing components default to 0 for r, g and b and to 1 for alpha: "0.8 0.2" gives
        // [0.8,0.2,0.0,1.0]; values past the fourth are ignored.
        float[] values = LoaderFunctions.parseFloats(colorNode);
        r = values.length > 0 ? values[0] : 0f;
        g = values.length > 1 ? values[1] : 0f;
        b = values.length > 2 ? values[2] : 0f;
        a = values.length > 3 ? values[3] : 1f;
    }

    @Override
    public String toString() {
        return "[" + r + "," + g + "," + b + "," + a + "]";
    }
}
