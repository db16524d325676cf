/*
 * Style and theme resource IDs. MB_theme can be passed to Activity.setTheme, and the overlay
 * styles can serve as defStyleRes when attributes are read.
 */
package com.microblink.library;

public final class R$style {
    public static final int MB_default_reticle_overlay_style = 2131951925;
    public static final int MB_default_scan_box_overlay_style = 2131951926;
    public static final int MB_default_simple_box_overlay_style = 2131951927;
    public static final int MB_theme = 2131951931;
}
