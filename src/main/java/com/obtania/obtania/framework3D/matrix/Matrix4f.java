/*
 * Holds a 4x4 transform in sixteen public fields. Every operation goes through toArray and set,
 * which copy the fields to and from a 16-element column-major array, so mul, invert and transpose
 * work on plain arrays and write back only at the end; that is why the destination may be one of
 * the operands. rotate and translate multiply this matrix on the right, so their effect applies in
 * the matrix's local frame before its existing transform.
 */
package com.obtania.obtania.framework3D.matrix;

import java.nio.FloatBuffer;

/**
 * A 4x4 float matrix. Field mCR holds column C, row R, so the translation of a transform is
 * (m30, m31, m32), and load/store read and write the values column by column (m00, m01, m02,
 * m03, m10, ...), the order OpenGL expects.
 */
public class Matrix4f extends Matrix {

    public float m00, m01, m02, m03,
            m10, m11, m12, m13,
            m20, m21, m22, m23,
            m30, m31, m32, m33;

    /**
     * An identity matrix.
     */
    public Matrix4f() {
        setIdentity();
    }

    /**
     * A matrix from 16 values written row by row, as COLLADA writes its matrices: values[0..3] is
     * the first row, so values[3], values[7] and values[11] are the translation.
     */
    public Matrix4f(float[] rowMajorValues) {
        float[] columnMajor = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // Row r, column c of the input goes to index c*4+r: values[3] (row 0, column 3)
                // lands at index 12, which set stores in m30.
                columnMajor[column * 4 + row] = rowMajorValues[row * 4 + column];
            }
        }
        set(columnMajor);
    }

    public Matrix4f setIdentity() {
        m00 = 1; m01 = 0; m02 = 0; m03 = 0;
        m10 = 0; m11 = 1; m12 = 0; m13 = 0;
        m20 = 0; m21 = 0; m22 = 1; m23 = 0;
        m30 = 0; m31 = 0; m32 = 0; m33 = 1;
        return this;
    }

    /**
     * Reads 16 values column by column from the buffer's position.
     */
    public Matrix4f load(FloatBuffer buf) {
        float[] values = new float[16];
        // Reads exactly 16 floats and advances the position by 16; with fewer left the buffer
        // throws and this matrix stays unchanged.
        buf.get(values);
        set(values);
        return this;
    }

    /**
     * Writes the 16 values column by column at the buffer's position.
     */
    public Matrix4f store(FloatBuffer buf) {
        // Advances the position by 16, so several matrices can be packed one after another into
        // one buffer.
        buf.put(toArray());
        return this;
    }

    /**
     * Swaps rows and columns in place.
     */
    public Matrix4f transpose() {
        float[] values = toArray();
        float[] transposed = new float[16];
        for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 4; row++) {
                transposed[row * 4 + column] = values[column * 4 + row];
            }
        }
        set(transposed);
        return this;
    }

    /**
     * dest = left x right. A null dest gets a new matrix; dest may be left or right.
     */
    public static Matrix4f mul(Matrix4f left, Matrix4f right, Matrix4f dest) {
        if (dest == null) {
            dest = new Matrix4f();
        }
        float[] l = left.toArray();
        float[] r = right.toArray();
        float[] result = new float[16];
        for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    // l[k*4+row] is left's entry at row, column k and r[column*4+k] is right's
                    // entry at row k, column; with left a translation by (1,2,3) and right the
                    // identity, result[12..14] come out as 1, 2, 3.
                    sum += l[k * 4 + row] * r[column * 4 + k];
                }
                result[column * 4 + row] = sum;
            }
        }
        dest.set(result);
        return dest;
    }

    /**
     * dest = inverse of src. A null dest gets a new matrix. Returns null and leaves dest as it is
     * when src cannot be inverted.
     */
    public static Matrix4f invert(Matrix4f src, Matrix4f dest) {
        float[] m = src.toArray();
        // Gauss-Jordan elimination on [A | I], with partial pivoting, in double precision.
        double[][] a = new double[4][8];
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // Turns the column-major array into rows of a 4x8 augmented matrix whose right
                // half starts as the identity.
                a[row][column] = m[column * 4 + row];
            }
            a[row][4 + row] = 1.0;
        }
        for (int column = 0; column < 4; column++) {
            int pivot = column;
            for (int row = column + 1; row < 4; row++) {
                if (Math.abs(a[row][column]) > Math.abs(a[pivot][column])) {
                    pivot = row;
                }
            }
            // A largest remaining pivot below 1e-12 means the matrix is singular, for example a
            // scale of 0 on one axis, so null is returned before dest is touched.
            if (Math.abs(a[pivot][column]) < 1e-12) {
                return null;
            }
            double[] swap = a[column];
            a[column] = a[pivot];
            a[pivot] = swap;
            double divisor = a[column][column];
            for (int k = 0; k < 8; k++) {
                // Scales the pivot row so its pivot becomes 1; the loop below then zeroes that
                // column in every other row, above and below.
                a[column][k] /= divisor;
            }
            for (int row = 0; row < 4; row++) {
                if (row != column && a[row][column] != 0) {
                    double factor = a[row][column];
                    for (int k = 0; k < 8; k++) {
                        a[row][k] -= factor * a[column][k];
                    }
                }
            }
        }
        float[] result = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // Once the left half is the identity, the right half holds the inverse, read back
                // here into column-major order.
                result[column * 4 + row] = (float) a[row][4 + column];
            }
        }
        if (dest == null) {
            dest = new Matrix4f();
        }
        dest.set(result);
        return dest;
    }

    /**
     * this = this x rotation of angle radians about the axis (normalised here).
     */
    public Matrix4f rotate(float angle, Vector3f axis) {
        float length = axis.length();
        // A zero-length axis has no direction, so the matrix is returned unchanged.
        if (length == 0) {
            return this;
        }
        float x = axis.x / length;
        float y = axis.y / length;
        float z = axis.z / length;
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float t = 1f - c;
        // Starts from the identity so the fourth row and column stay those of a pure rotation with
        // no translation.
        Matrix4f rotation = new Matrix4f();
        // Column 0
        rotation.m00 = x * x * t + c;
        rotation.m01 = y * x * t + z * s;
        rotation.m02 = x * z * t - y * s;
        // Column 1
        rotation.m10 = x * y * t - z * s;
        rotation.m11 = y * y * t + c;
        rotation.m12 = y * z * t + x * s;
        // Column 2
        rotation.m20 = x * z * t + y * s;
        rotation.m21 = y * z * t - x * s;
        rotation.m22 = z * z * t + c;
        // Passing this as dest is valid because mul copies both operands to arrays before writing.
        return mul(this, rotation, this);
    }

    /**
     * this = this x translation by vec.
     */
    public Matrix4f translate(Vector3f vec) {
        Matrix4f translation = new Matrix4f();
        // With this the identity and vec (1,2,3), the result holds 1, 2, 3 in m30, m31, m32; with
        // this a rotation, vec is rotated before being added.
        translation.m30 = vec.x;
        translation.m31 = vec.y;
        translation.m32 = vec.z;
        return mul(this, translation, this);
    }

    /**
     * The 16 values column by column.
     */
    public float[] toArray() {
        return new float[]{
                m00, m01, m02, m03,
                m10, m11, m12, m13,
                m20, m21, m22, m23,
                m30, m31, m32, m33};
    }

    private void set(float[] v) {
        m00 = v[0]; m01 = v[1]; m02 = v[2]; m03 = v[3];
        m10 = v[4]; m11 = v[5]; m12 = v[6]; m13 = v[7];
        m20 = v[8]; m21 = v[9]; m22 = v[10]; m23 = v[11];
        m30 = v[12]; m31 = v[13]; m32 = v[14]; m33 = v[15];
    }

    @Override
    public String toString() {
        // Printed row by row.
        return "[" + m00 + " " + m10 + " " + m20 + " " + m30 + " | "
                + m01 + " " + m11 + " " + m21 + " " + m31 + " | "
                + m02 + " " + m12 + " " + m22 + " " + m32 + " | "
                + m03 + " " + m13 + " " + m23 + " " + m33 + "]";
    }
}
