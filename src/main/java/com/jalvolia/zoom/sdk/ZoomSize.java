/*
 * Immutable width and height pair, and the constructor takes width first.
 */
package com.jalvolia.zoom.sdk;

public final class ZoomSize {
    public final int height;
    public final int width;

    public ZoomSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
