/*
 * Splits each accelerometer sample into a per-axis exponential low-pass gravity estimate and the
 * remaining linear acceleration; addSample updates both, the getters return the remainder, and
 * setTimeConstant changes the smoothing weight.
 */
package com.microblink.hardware.accelerometer;

public final class LinearAccelerationFilter implements AccelerationFilter {

    private float gravityX;
    private float gravityY;
    private float gravityZ;

    private float linearX;
    private float linearY;
    private float linearZ;

    // filter parameters
    private float timeConstant = 0.083333336f;
    private float rcRatio = 1.0f;
    private float alpha = 0.5f;

    @Override
    public final void setTimeConstant(final float timeConstant) {
        this.timeConstant = timeConstant;
        // Simplifies to 1 / (rcRatio + 1) for any nonzero timeConstant, so with rcRatio 1.0 alpha
        // stays 0.5; a zero timeConstant gives 0/0, which is NaN.
        this.alpha = timeConstant / (rcRatio * timeConstant + timeConstant);
    }

    @Override
    public final float getX() {
        return linearX;
    }

    @Override
    public final float getY() {
        return linearY;
    }

    @Override
    public final float getZ() {
        return linearZ;
    }

    @Override
    public final void addSample(final float x, final float y, final float z) {
        // low-pass filter isolates gravity; the remainder is linear acceleration
        gravityX = x * alpha + gravityX * (1 - alpha);
        gravityY = y * alpha + gravityY * (1 - alpha);
        gravityZ = z * alpha + gravityZ * (1 - alpha);

        // Gravity starts at zero, so with alpha 0.5 a first sample x = 9.8 gives gravity 4.9 and
        // linear 4.9.
        linearX = x - gravityX;
        linearY = y - gravityY;
        linearZ = z - gravityZ;
    }
}
