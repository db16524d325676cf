/*
 * Plain mutable three-float vector; lengthSquared supplies the sum of squares to the Vector base
 * class, and interpolate blends two vectors into a new one without changing either.
 */
package com.obtania.obtania.framework3D.matrix;

/**
 * A 3-component float vector (joint translations, rotation axes).
 */
public class Vector3f extends Vector {

    public float x, y, z;

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public float lengthSquared() {
        return x * x + y * y + z * z;
    }

    /**
     * Linear blend: progression 0 gives start, 1 gives end.
     */
    public static Vector3f interpolate(Vector3f start, Vector3f end, float progression) {
        // progression is not clamped: from 0 to 10, 0.25 gives 2.5 and 1.5 gives 15.
        float x = start.x + (end.x - start.x) * progression;
        float y = start.y + (end.y - start.y) * progression;
        float z = start.z + (end.z - start.z) * progression;
        return new Vector3f(x, y, z);
    }

    @Override
    public String toString() {
        return "Vector3f[" + x + ", " + y + ", " + z + "]";
    }
}
