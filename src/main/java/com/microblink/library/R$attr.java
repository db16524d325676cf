/*
 * Holds a theme attribute ID, whose value also appears inside R$styleable.AppCompatTheme.
 */
package com.microblink.library;

public final class R$attr {
    public static final int colorPrimary = 2130968825;
}
