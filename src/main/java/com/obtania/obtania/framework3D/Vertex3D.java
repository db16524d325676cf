/*
 * A mutable 3D point with public fields and one helper, distance.
 */
package com.obtania.obtania.framework3D;

/**
 * A point or direction in 3D space: model positions, normals, camera eye and look-at points.
 */
public class Vertex3D {

    public float x;
    public float y;
    public float z;

    public Vertex3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Euclidean distance to the other point.
     */
    public float distance(Vertex3D other) {
        float dx = x - other.x;
        float dy = y - other.y;
        float dz = z - other.z;
        // Example: from (0,0,0) to (3,4,0), dx is 3 and dy is 4, so the result is sqrt(9 + 16) =
        // 5.
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "," + z + "]";
    }
}
