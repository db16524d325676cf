package com.jalvolia.zoom.sdk;

/**
 * The exit animation style for the ZoOm session
 */
public enum ZoomExitAnimationStyle {
    /**
     * Each style has a fixed integer code, here equal to its declaration order.
     */
    CIRCLE_FADE(0),
    RIPPLE_OUT(1),
    RIPPLE_IN(2),
    NONE(3);

    private final int value;

    ZoomExitAnimationStyle(final int value) {
        this.value = value;
    }

    public final int getValue() { return this.value; }
}
