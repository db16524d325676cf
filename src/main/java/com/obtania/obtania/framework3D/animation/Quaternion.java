/*
 * Holds a rotation as a quaternion and converts between it and a 4x4 rotation matrix; interpolate
 * blends two rotations by a progression factor. The constructor normalizes its input, and so does
 * every factory method, since each one builds its result through that constructor.
 */
package com.obtania.obtania.framework3D.animation;

import com.obtania.obtania.framework3D.matrix.Matrix4f;

public class Quaternion {
    private float x;
    private float y;
    private float z;
    private float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        normalize();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Quaternion that = (Quaternion) o;

        // Uses exact float comparison, so rotations that differ only by rounding are unequal, and
        // so are q and -q, which describe the same rotation.
        return this.x == that.x &&
                this.y == that.y &&
                this.z == that.z &&
                this.w == that.w;
    }

    public void normalize() {
        // Divides each component by the length; an all-zero quaternion gives 0/0, so every
        // component becomes NaN.
        float mag = (float) Math.sqrt(w * w + x * x + y * y + z * z);
        w /= mag;
        x /= mag;
        y /= mag;
        z /= mag;
    }

    /**
     * Assumes unit length. Example: a 90 degree turn about z, (0,0,0.7071,0.7071), gives m00 = 0,
     * m01 = -1, m10 = 1 and m11 = 0, which maps the x axis onto y.
     */
    public Matrix4f toRotationMatrix() {
        Matrix4f matrix = new Matrix4f();
        final float xy = x * y;
        final float xz = x * z;
        final float xw = x * w;
        final float yz = y * z;
        final float yw = y * w;
        final float zw = z * w;
        final float xSquared = x * x;
        final float ySquared = y * y;
        final float zSquared = z * z;
        matrix.m00 = 1 - 2 * (ySquared + zSquared);
        matrix.m01 = 2 * (xy - zw);
        matrix.m02 = 2 * (xz + yw);
        matrix.m03 = 0;
        matrix.m10 = 2 * (xy + zw);
        matrix.m11 = 1 - 2 * (xSquared + zSquared);
        matrix.m12 = 2 * (yz - xw);
        matrix.m13 = 0;
        matrix.m20 = 2 * (xz - yw);
        matrix.m21 = 2 * (yz + xw);
        matrix.m22 = 1 - 2 * (xSquared + ySquared);
        matrix.m23 = 0;
        matrix.m30 = 0;
        matrix.m31 = 0;
        matrix.m32 = 0;
        matrix.m33 = 1;
        return matrix;
    }

    /**
     * Blends the components linearly and then normalizes. Example: halfway from (0,0,0,1) to
     * (0,0,0.7071,0.7071) gives (0,0,0.3536,0.8536), which normalizes to (0,0,0.3827,0.9239), a 45
     * degree turn about z.
     */
    public static Quaternion interpolate(Quaternion a, Quaternion b, float progression) {
        final Quaternion result = new Quaternion(0, 0, 0, 1);
        float dot = a.w * b.w + a.x * b.x + a.y * b.y + a.z * b.z;
        float blendI = 1f - progression;
        // q and -q are the same rotation; negating b when the dot product is negative keeps the
        // blend on the shorter arc.
        if (dot < 0) {
            result.w = blendI * a.w + progression * -b.w;
            result.x = blendI * a.x + progression * -b.x;
            result.y = blendI * a.y + progression * -b.y;
            result.z = blendI * a.z + progression * -b.z;
        } else {
            result.w = blendI * a.w + progression * b.w;
            result.x = blendI * a.x + progression * b.x;
            result.y = blendI * a.y + progression * b.y;
            result.z = blendI * a.z + progression * b.z;
        }
        result.normalize();
        return result;
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "," + z + "," + w + "]";
    }

    /**
     * The branch is chosen by the trace or by the largest diagonal element, so the square root,
     * and the divisor derived from it, is never the smallest candidate. Example: the identity has
     * trace 3, so w4 = 4, w = 1 and x = y = z = 0.
     */
    public static Quaternion fromMatrix(Matrix4f matrix) {
        float w, x, y, z;
        float diagonal = matrix.m00 + matrix.m11 + matrix.m22;
        if (diagonal > 0) {
            float w4 = (float) (Math.sqrt(diagonal + 1f) * 2f);
            w = w4 / 4f;
            x = (matrix.m21 - matrix.m12) / w4;
            y = (matrix.m02 - matrix.m20) / w4;
            z = (matrix.m10 - matrix.m01) / w4;
        } else if ((matrix.m00 > matrix.m11) && (matrix
                .m00 > matrix.m22)) {
            float x4 = (float) (Math.sqrt(1f + matrix.m00 - matrix.m11 - matrix.m22) * 2f);
            w = (matrix.m21 - matrix.m12) / x4;
            x = x4 / 4f;
            y = (matrix.m01 + matrix.m10) / x4;
            z = (matrix.m02 + matrix.m20) / x4;
        } else if (matrix.m11 > matrix.m22) {
            float y4 = (float) (Math.sqrt(1f + matrix.m11 - matrix.m00 - matrix.m22) * 2f);
            w = (matrix.m02 - matrix.m20) / y4;
            x = (matrix.m01 + matrix.m10) / y4;
            y = y4 / 4f;
            z = (matrix.m12 + matrix.m21) / y4;
        } else {
            float z4 = (float) (Math.sqrt(1f + matrix.m22 - matrix.m00 - matrix.m11) * 2f);
            w = (matrix.m10 - matrix.m01) / z4;
            x = (matrix.m02 + matrix.m20) / z4;
            y = (matrix.m12 + matrix.m21) / z4;
            z = z4 / 4f;
        }
        return new Quaternion(x, y, z, w);
    }

}
