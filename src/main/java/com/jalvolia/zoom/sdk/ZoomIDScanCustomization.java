/*
 * Holds public, mutable appearance settings for the ID scan screens: colors, images, corner radii,
 * border and stroke widths, fonts, text sizes and spacing, and button sizing. Each field gets its
 * default either at its declaration or in the constructor, so a new instance has a value in every
 * field before any of them is changed.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.ColorInt;

public final class ZoomIDScanCustomization {
    /**
     * Colors are ARGB ints; those given as hex strings go through Color.parseColor, which parses
     * at construction and throws on a malformed string.
     */
    @ColorInt public int captureScreenBackgroundColor = Color.WHITE;
    @ColorInt public int captureFrameStrokeColor = Color.parseColor("#417FB2");

    @ColorInt public int selectionScreenBackgroundColors = Color.WHITE;
    @ColorInt public int selectionScreenForegroundColor = Color.parseColor("#417FB2");
    @ColorInt public int reviewScreenBackgroundColors = Color.WHITE;
    @ColorInt public int reviewScreenForegroundColor = Color.WHITE;
    @ColorInt public int reviewScreenTextBackgroundColor = Color.parseColor("#417FB2");
    @ColorInt public int reviewScreenTextBackgroundBorderColor = Color.TRANSPARENT;
    @ColorInt public int captureScreenForegroundColor = Color.WHITE;
    @ColorInt public int captureScreenTextBackgroundColor = Color.parseColor("#417FB2");
    @ColorInt public int captureScreenTextBackgroundBorderColor = Color.TRANSPARENT;
    /**
     * Color.parseColor reads eight-digit strings as alpha then RGB, so the leading 66 gives about
     * 40% opacity over black.
     */
    @ColorInt public int captureScreenFocusMessageTextColor = Color.parseColor("#66000000");

    @ColorInt public int buttonTextNormalColor = Color.WHITE;
    @ColorInt public int buttonBackgroundNormalColor = Color.parseColor("#417FB2");
    @ColorInt public int buttonTextHighlightColor = Color.WHITE;
    @ColorInt public int buttonBackgroundHighlightColor = Color.parseColor("#396E99");
    @ColorInt public int buttonTextDisabledColor = Color.WHITE;
    /**
     * Same RGB as buttonBackgroundNormalColor with the 66 alpha byte in front, giving a faded
     * disabled state.
     */
    @ColorInt public int buttonBackgroundDisabledColor = Color.parseColor("#66417FB2");
    @ColorInt public int buttonBorderColor = Color.TRANSPARENT;

    public boolean showSelectionScreenBrandingImage = true;
    public int selectionScreenBrandingImage = 0;
    public int activeTorchButtonImage = 0;
    public int inactiveTorchButtonImage = 0;

    /**
     * Radii and stroke widths here default to -1, whereas the two text-background border widths
     * default to 0.
     */
    public int captureFrameCornerRadius = -1;
    public int captureFrameStrokeWidth = -1;
    public int captureScreenTextBackgroundCornerRadius = -1;
    public int captureScreenTextBackgroundBorderWidth = 0;
    public int reviewScreenTextBackgroundCornerRadius = -1;
    public int reviewScreenTextBackgroundBorderWidth = 0;

    public Typeface headerFont;
    public int headerTextSize;
    public float headerTextSpacing;
    public Typeface subtextFont;
    public int subtextTextSize;
    public float subtextTextSpacing;
    public Typeface buttonFont;
    public int buttonTextSize;
    public float buttonTextSpacing;
    public Typeface captureScreenFocusMessageFont;
    public int captureScreenFocusMessageTextSize;
    public float captureScreenFocusMessageTextSpacing;
    public int buttonCornerRadius;
    public int buttonBorderWidth;
    public float buttonRelativeWidth;

    public ZoomIDScanCustomization() {
        this.captureScreenFocusMessageFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
        this.captureScreenFocusMessageTextSize = 10;
        this.captureScreenFocusMessageTextSpacing = 0f;

        //set defaults for these values as we need to do some custom sdk version checking
        this.headerFont = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.create("sans-serif", Typeface.BOLD);
        this.headerTextSize = 24;
        this.headerTextSpacing = 0.05f;
        // As with headerFont, API 21 (Lollipop) and later get the medium weight of sans-serif;
        // older versions get bold sans-serif instead.
        this.buttonFont =  (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.create("sans-serif", Typeface.BOLD);
        this.buttonTextSize = 20;
        this.buttonTextSpacing = 0.05f;
        this.subtextFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
        this.subtextTextSize = 14;
        this.subtextTextSpacing = 0.0f;

        // These three default to -1, set here rather than at declaration like the other numeric
        // fields.
        this.buttonCornerRadius = -1;
        this.buttonBorderWidth = -1;
        this.buttonRelativeWidth = -1f;
    }
}
