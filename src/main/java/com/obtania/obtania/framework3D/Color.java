/*
 * Holds one RGBA colour as four floats set once by the constructor and read through getters.
 * toString prints them in red, green, blue, alpha order inside square brackets.
 */
package com.obtania.obtania.framework3D;

/**
 * An RGBA colour with float channels from 0 to 1.
 */
public class Color {

    private float red;
    private float green;
    private float blue;
    private float alpha;

    /**
     * Values are stored as given, with no clamping to the 0 to 1 range.
     */
    public Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public String toString() {
        return "[" + red + "," + green + "," + blue + "," + alpha + "]";
    }
}
