/*
 * A mutable pair of floats for uv coordinates. The fields are public, so the getters and direct
 * field access read the same values.
 */
package com.obtania.obtania.framework3D;

/**
 * A 2D point, used for texture (uv) coordinates.
 */
public class Vertex2D {

    public float x;
    public float y;

    public Vertex2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "]";
    }
}
