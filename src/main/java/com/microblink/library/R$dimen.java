/*
 * Dimension resource IDs; Resources.getDimension or getDimensionPixelSize converts each to pixels
 * for the current screen density.
 */
package com.microblink.library;

public final class R$dimen {
    public static final int mb_default_selfie_overlay_shape_border_width = 2131165463;
    public static final int mb_default_selfie_overlay_shape_corner_radius = 2131165464;
    public static final int mb_pulse_size_offset = 2131165471;
    public static final int mb_pulse_stroke_width = 2131165472;
}
