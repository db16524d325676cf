// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a rectangle in relative units.
package com.microblink.geometry;

import android.graphics.RectF;

public class Rectangle {
    private final float x, y, width, height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RectF toRectF() {
        return new RectF(x, y, x + width, y + height);
    }
}
