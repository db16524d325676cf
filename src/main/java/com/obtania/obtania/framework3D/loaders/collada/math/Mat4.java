/*
 * Holds a 4x4 matrix as the flat float array it was read with, row by row, and prints it with rows
 * set apart.
 */
package com.obtania.obtania.framework3D.loaders.collada.math;

/**
 * A 4x4 matrix as COLLADA writes it: 16 floats, row by row.
 */
public class Mat4 {

    private final float[] values;

    /**
     * @param values 16 floats, row by row; null for a node without a matrix.
     */
    public Mat4(float[] values) {
        this.values = values;
    }

    /**
     * The 16 values row by row, or null when the matrix was not given.
     */
    public float[] getValues() {
        return values;
    }

    @Override
    public String toString() {
        if (values == null) return "null";
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            // Before every fourth value a row break " | " goes in, otherwise a space: 16 values
            // print as "[a b c d | e f g h | ...]"; the length is not checked, so any count prints
            // this way.
            if (i > 0) builder.append(i % 4 == 0 ? " | " : " ");
            builder.append(values[i]);
        }
        return builder.append(']').toString();
    }
}
