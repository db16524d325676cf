/*
 * Turns the SDK's customization settings into pixel sizes, colors, image ids and drawables, and
 * applies them to Android views. Most color settings are ints that may hold either a raw ARGB
 * color or a resource id. resolveColorMode tells the two apart by trying a resource lookup, and
 * nearly every color helper branches on its result, either calling ContextCompat or using the
 * value directly. Size getters read a setting where -1 means unset, substitute a built-in default,
 * multiply by one shared scale factor and round. Color and image getters mostly prefer
 * ZoomSDK.activeCustomization when one exists, while most background and size settings come only
 * from ZoomSDK.defaultCustomization. Nothing is cached, so each call reflects the static ZoomSDK
 * state current at that moment.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvolia.zoom.sdk.libs.ActivityIndicator;
import com.jalvolia.zoom.sdk.libs.ActivityIndicatorView;

/**
 * Every method is static; an instance only carries the two ints given to the constructor, which
 * are final and fixed from then on.
 */
final class ColorStyler {
    public final int firstValue;
    public final int secondValue;

    ColorStyler(int param1, int param2) {
        this.firstValue = param1;
        this.secondValue = param2;
    }

    /**
     * A setting of -1 means unset and keeps the default radius of 6; any other value, including 0,
     * is used as given. The radius is multiplied by the shared scale factor and rounded, so with a
     * factor of 1.5 the default yields 9 pixels.
     */
    static int getReadyScreenTextCornerRadius() {
        float cornerRadius = 6;
        int cornerRadiusInDisplayUnit = ZoomSDK.defaultCustomization.guidanceCustomization.readyScreenTextBackgroundCornerRadius;
        if(cornerRadiusInDisplayUnit != -1) {
            cornerRadius = (float)cornerRadiusInDisplayUnit;
        }

        // The scale factor is the display width in pixels divided by DimensionUtils.scale(340),
        // times CaptureSettings.getScreenHeight() divided by 1.7777778F. The same expression is
        // repeated in every size getter below, so any change to it has to be made in each copy to
        // keep sizes consistent.
        return Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F))  * cornerRadius);
    }

    /**
     * Same scheme as the ready-screen radius, but reads the guidance button radius with a default
     * of 8; a factor of 0.5 turns the default into 4 pixels.
     */
    static int getButtonCornerRadius() {
        float cornerRadius = 8;
        int cornerRadiusInDisplayUnit = ZoomSDK.defaultCustomization.guidanceCustomization.buttonCornerRadius;
        if(cornerRadiusInDisplayUnit != -1) {
            cornerRadius = (float)cornerRadiusInDisplayUnit;
        }

        return Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F))  * cornerRadius);
    }

    /**
     * Below API 21 the retry image gets no rounding at all and 0 is returned before any setting is
     * read. Otherwise the guidance setting is used, defaulting to 10 when it is -1, and scaled
     * like the other radii.
     */
    static int getRetryScreenImageCornerRadius() {
        if(Build.VERSION.SDK_INT < 21) {
            return 0;
        }
        else {
            float cornerRadius = 10;
            int cornerRadiusInDisplayUnit = ZoomSDK.defaultCustomization.guidanceCustomization.retryScreenImageCornerRadius;
            if(cornerRadiusInDisplayUnit != -1) {
                cornerRadius = (float)cornerRadiusInDisplayUnit;
            }

            return Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F)) * cornerRadius);
        }
    }

    /**
     * The height always comes from the feedback size setting, or 60 when no size is set, and is
     * then scaled. The width takes one of two paths depending on whether a size object exists.
     */
    static ZoomSize getIndicatorSize() {
        int indicatorWidth = 0;
        int indicatorHeight = ZoomSDK.defaultCustomization.feedbackCustomization.size != null?ZoomSDK.defaultCustomization.feedbackCustomization.size.height:60;
        if(ZoomSDK.defaultCustomization.feedbackCustomization.size == null) {
            // With no size set, the width is the display width passed through
            // DimensionUtils.toDensityUnits minus 40 times the scale factor. With a factor of 1.0
            // and a converted width of 360, this gives 320.
            indicatorWidth = Math.round(DimensionUtils.toDensityUnits(Resources.getSystem().getDisplayMetrics().widthPixels) - 40f * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F)));
        }
        else {
            // A custom width is used exactly as configured and is not multiplied by the scale
            // factor, unlike the height.
            indicatorWidth = ZoomSDK.defaultCustomization.feedbackCustomization.size.width;
        }

        // Height 60 with a factor of 1.5 becomes 90, so the default size with that factor is the
        // computed width by 90.
        return new ZoomSize(indicatorWidth, Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F)) * (float)indicatorHeight));
    }

    /**
     * The active customization wins only when one exists and its image id is non-zero; otherwise
     * the default customization's id is returned, which may itself be 0.
     */
    static int getActivityIndicatorImage() {
        return ZoomSDK.hasActiveCustomization() && ZoomSDK.activeCustomization.resultScreenCustomization.customActivityIndicatorImage != 0?ZoomSDK.activeCustomization.resultScreenCustomization.customActivityIndicatorImage:ZoomSDK.defaultCustomization.resultScreenCustomization.customActivityIndicatorImage;
    }

    /**
     * Reads the ID-scan button border width; -1 (unset) becomes 0, so by default there is no
     * border.
     */
    static int getButtonBorderWidth() {
        int buttonBorderWidth = ZoomSDK.defaultCustomization.idScanCustomization.buttonBorderWidth;
        if(buttonBorderWidth == -1) {
            buttonBorderWidth = 0;
        }

        // Any non-zero width is kept at least 1 pixel after scaling: a width of 1 with a factor of
        // 0.4 rounds to 0, and Math.max lifts it back to 1. A width of 0 stays 0.
        return Math.max(buttonBorderWidth != 0 ? 1 : 0, Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F))  * (float)buttonBorderWidth));
    }

    static int getInactiveTorchButtonImage() {
        return ZoomSDK.hasActiveCustomization() && ZoomSDK.activeCustomization.idScanCustomization.inactiveTorchButtonImage != 0?ZoomSDK.activeCustomization.idScanCustomization.inactiveTorchButtonImage:ZoomSDK.defaultCustomization.idScanCustomization.inactiveTorchButtonImage;
    }

    /**
     * Frame border width defaults to 2 when unset; the result is scaled and kept at least 1 pixel
     * unless the setting is 0.
     */
    static int getBorderWidth() {
        int borderWidth = ZoomSDK.defaultCustomization.frameCustomization.borderWidth;
        if(borderWidth == -1) {
            borderWidth = 2;
        }

        return Math.max(borderWidth == 0 ? 0:1, Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F)) * (float)borderWidth));
    }

    /**
     * Retry-image border width defaults to 1 when unset, then follows the same
     * scale-and-minimum-one-pixel rule as the frame border.
     */
    static int getRetryScreenImageBorderWidth() {
        int borderWidth = ZoomSDK.defaultCustomization.guidanceCustomization.retryScreenImageBorderWidth;
        if(borderWidth == -1) {
            borderWidth = 1;
        }

        return Math.max(borderWidth == 0 ? 0:1, Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F)) * (float)borderWidth));
    }

    /**
     * A non-empty slideshow array on the active customization replaces the default array; an empty
     * one falls back to the default.
     */
    static int[] getRetryScreenSlideshowImages() {
        return ZoomSDK.hasActiveCustomization() && ZoomSDK.activeCustomization.guidanceCustomization.retryScreenSlideshowImages.length != 0?ZoomSDK.activeCustomization.guidanceCustomization.retryScreenSlideshowImages:ZoomSDK.defaultCustomization.guidanceCustomization.retryScreenSlideshowImages;
    }

    /**
     * Reads the ID-scan button radius, default 8 when unset. The operands are multiplied in the
     * other order than in the other radius getters, which gives the same rounded result.
     */
    static int getButtonCornerRadiusSecondary() {
        float cornerRadius = 8;
        int cornerRadiusInDisplayUnit = ZoomSDK.defaultCustomization.idScanCustomization.buttonCornerRadius;
        if(cornerRadiusInDisplayUnit != -1) {
            cornerRadius = (float)cornerRadiusInDisplayUnit;
        }

        return Math.round(cornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F)));
    }

    /**
     * Reads the guidance button border width; -1 becomes 0, and a non-zero width never scales
     * below 1 pixel.
     */
    static int getButtonBorderWidthSecondary() {
        int borderWidth = ZoomSDK.defaultCustomization.guidanceCustomization.buttonBorderWidth;
        if(borderWidth == -1) {
            borderWidth = 0;
        }

        return Math.max(borderWidth != 0 ? 1:0, Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F)) * (float)borderWidth));
    }

    /**
     * Same active-then-default rule as the other image getters: a non-zero active cancel-button
     * image wins.
     */
    static int getCustomImage() {
        return ZoomSDK.hasActiveCustomization() && ZoomSDK.activeCustomization.cancelButtonCustomization.customImage != 0?ZoomSDK.activeCustomization.cancelButtonCustomization.customImage:ZoomSDK.defaultCustomization.cancelButtonCustomization.customImage;
    }

    /**
     * Oval stroke width defaults to 6 when unset. With a factor of 0.5 that becomes 3 pixels, and
     * a non-zero setting never rounds below 1.
     */
    static int getStrokeWidth() {
        int strokeWidth = ZoomSDK.defaultCustomization.ovalCustomization.strokeWidth;
        if(strokeWidth == -1) {
            strokeWidth = 6;
        }

        return Math.max(strokeWidth == 0 ? 0:1, Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F)) * (float)strokeWidth));
    }

    /**
     * Progress stroke width follows the same default of 6 and the same scaling rule as the oval
     * stroke.
     */
    static int getProgressStrokeWidth() {
        int strokeWidth = ZoomSDK.defaultCustomization.ovalCustomization.progressStrokeWidth;
        if(strokeWidth == -1) {
            strokeWidth = 6;
        }

        return Math.max(strokeWidth == 0 ? 0:1, Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F)) * (float)strokeWidth));
    }

    /**
     * The whole active customization is used when present, even if this field was left at its own
     * default.
     */
    static int getRetryScreenOvalStrokeColor(Context context) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        return resolveColor(context, customization.guidanceCustomization.retryScreenOvalStrokeColor);
    }

    /**
     * opaqueBackgrounds short-circuits to full alpha. Otherwise the alpha comes from the
     * selection-screen background setting, or from -1 when background colors are ignored.
     */
    static int getSelectionScreenBackgroundAlpha(Context context) {
        return ZoomSDK.defaultCustomization.opaqueBackgrounds?255:resolveAlpha(context, ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.idScanCustomization.selectionScreenBackgroundColors);
    }

    static Drawable createBackgroundDrawable(Context context) {
        // -1 is used when background colors are ignored. Each branch below forces alpha to 255 for
        // the colors and drawable types it recognizes; other drawables are used as stored.
        int backgroundColorOrResId = ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.guidanceCustomization.backgroundColors;
        // Stays null only until a branch of the switch assigns it; with exactly two modes, every
        // path below sets a drawable.
        Object result = null;
        switch(resolveColorMode(context, backgroundColorOrResId)) {
            case RESOURCE:
                // getDrawable is called once to test for null and again to take the drawable.
                // mutate() gives the copy its own state, so the alpha changes below do not leak
                // into other users of the same cached resource.
                if(ContextCompat.getDrawable(context, backgroundColorOrResId) != null) {
                    Drawable drawable = ContextCompat.getDrawable(context, backgroundColorOrResId).mutate();
                    if(drawable instanceof ShapeDrawable) {
                        ((ShapeDrawable)drawable).getPaint().setAlpha(255);
                        result = drawable;
                    } else if(drawable instanceof GradientDrawable) {
                        // Gradient colors are rewritten to full alpha by tintGradientColors rather
                        // than by a single alpha call, because a gradient holds several colors.
                        result = tintGradientColors(context, (GradientDrawable)drawable);
                    } else if(drawable instanceof ColorDrawable) {
                        ((ColorDrawable)drawable).setAlpha(255);
                        result = drawable;
                    }
                    // Only ShapeDrawable, GradientDrawable and ColorDrawable are recolored. Any
                    // other type is used as it is.
                    if(result == null) {
                        result = drawable;
                    }
                    break;
                } else {
                    // When no drawable comes back for the id, the id is read as a color resource
                    // and wrapped in a new GradientDrawable with its alpha forced to 255.
                    GradientDrawable defaultDrawable = new GradientDrawable();
                    int color = ContextCompat.getColor(context, backgroundColorOrResId);
                    defaultDrawable.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
                    result = defaultDrawable;
                    break;
                }
            // A raw color keeps its red, green and blue channels and gets alpha 255: 0x80112233
            // becomes 0xFF112233.
            case COLOR:
                GradientDrawable defaultDrawable = new GradientDrawable();
                defaultDrawable.setColor(Color.argb(255, Color.red(backgroundColorOrResId), Color.green(backgroundColorOrResId), Color.blue(backgroundColorOrResId)));
                result = defaultDrawable;
                break;
        }

        return (Drawable)result;
    }

    /**
     * Same alpha rules as the selection-screen alpha, but applied to the guidance background
     * setting, which is also what createBackgroundDrawable draws.
     */
    static int getBackgroundAlpha(Context context) {
        return ZoomSDK.defaultCustomization.opaqueBackgrounds?255:resolveAlpha(context, ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.guidanceCustomization.backgroundColors);
    }

    static int getReadyScreenOvalFillColor(Context context) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        return resolveColor(context, customization.guidanceCustomization.readyScreenOvalFillColor);
    }

    static int getRetryScreenImageBorderColor(Context context) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        return resolveColor(context, customization.guidanceCustomization.retryScreenImageBorderColor);
    }

    /**
     * A raw color is returned unchanged; only an id that resolves as a resource is replaced by the
     * color it names.
     */
    static int resolveColor(Context context, int colorOrResId) {
        int result = colorOrResId;
        switch(resolveColorMode(context, colorOrResId)) {
            case RESOURCE:
                result = ContextCompat.getColor(context, colorOrResId);
                break;
        }

        return result;
    }

    /**
     * Lookup order: the image override, then the guidance camera-permissions image, then a
     * drawable named zoom_camera in the host app, and finally the SDK's internal drawable. Only
     * the default customization is consulted.
     */
    static int getCameraPermissionsScreenImage(Context context) {
        int result = ZoomSDK.defaultCustomization.guidanceCustomization.imageOverrides.cameraPermissionsScreenImage;
        if(result == 0) {
            result = ZoomSDK.defaultCustomization.guidanceCustomization.cameraPermissionsScreenImage;
            if(result == 0) {
                int backupImageId = R.drawable.zoom_internal_camera;
                // getIdentifier returns 0 when the app has no such drawable, which leaves the
                // internal image in place.
                int customImageId = context.getResources().getIdentifier("zoom_camera", "drawable", context.getPackageName());
                if(customImageId != 0) {
                    backupImageId = customImageId;
                }

                result = backupImageId;
            }
        }

        return result;
    }

    /**
     * A resource is set as a full background drawable, replacing any shape the button had; a raw
     * color goes through setBackgroundColor.
     */
    static void setButtonBackground(Button button, int backgroundColorOrResId) {
        switch(resolveColorMode(button.getContext(), backgroundColorOrResId)) {
            case RESOURCE:
                button.setBackground(ContextCompat.getDrawable(button.getContext(), backgroundColorOrResId));
                break;
            case COLOR:
                button.setBackgroundColor(backgroundColorOrResId);
                break;
        }

    }

    /**
     * Builds the feedback bar background. The color comes from the active customization when
     * present, while the corner radius and size ratio come from the default customization.
     */
    static GradientDrawable createGradientDrawable(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int backgroundColorOrResId = customization.feedbackCustomization.backgroundColors;
        switch(resolveColorMode(context, backgroundColorOrResId)) {
            case RESOURCE:
                // A resource that loads as a GradientDrawable replaces the fresh drawable
                // outright, keeping its own colors; any other resource is read as a color and set
                // on the fresh drawable.
                if(ContextCompat.getDrawable(context, backgroundColorOrResId) instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable)ContextCompat.getDrawable(context, backgroundColorOrResId);
                } else {
                    gradientDrawable.setColor(ContextCompat.getColor(context, backgroundColorOrResId));
                }
                break;
            case COLOR:
                gradientDrawable.setColor(backgroundColorOrResId);
                break;
        }

        // Default radius 3 is used when the feedback setting is -1.
        float cornerRadius = 3;
        int cornerRadiusInDisplayUnit = ZoomSDK.defaultCustomization.feedbackCustomization.cornerRadius;
        if(cornerRadiusInDisplayUnit != -1) {
            cornerRadius = (float)cornerRadiusInDisplayUnit;
        }

        // The scaled radius is rounded, multiplied by the frame sizeRatio, truncated to int and
        // passed to DimensionUtils.scale. With a factor of 2.0, the default radius and a ratio of
        // 0.5, this gives round(6) = 6, then 3.0, then scale(3).
        gradientDrawable.setCornerRadius(DimensionUtils.scale((int)(Math.round((Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.scale(340) * (CaptureSettings.getScreenHeight() / 1.7777778F))  * cornerRadius) * ZoomSDK.defaultCustomization.frameCustomization.sizeRatio)));
        return gradientDrawable;
    }

    // A value that resolves as a resource is treated as a resource id, anything else as a raw color.
    private static ColorStyler.ColorMode resolveColorMode(Context context, int viewColor) {
        // getValue throws for an int with no matching resource, and the catch treats any exception
        // as a raw color. The true argument makes the lookup resolve references. Every switch in
        // this class relies on the result being one of these two modes.
        TypedValue outValue = new TypedValue();

        ColorStyler.ColorMode result;
        try {
            context.getResources().getValue(viewColor, outValue, true);
            result = ColorStyler.ColorMode.RESOURCE;
        } catch(Exception e) {
            result = ColorStyler.ColorMode.COLOR;
        }

        return result;
    }

    /**
     * The stroke color follows the active customization, but the opaqueStrokes flag is read only
     * from the default one. When that flag is set, alpha is forced to 255 after the color is
     * resolved.
     */
    static int getStrokeColor(Context context) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int color = customization.ovalCustomization.strokeColor;
        if(ZoomSDK.defaultCustomization.opaqueStrokes) {
            color = resolveColor(context, color);
            return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
        } else {
            return resolveColor(context, color);
        }
    }

    /**
     * Returns the resolved guidance foreground color, from the active customization when present.
     */
    static int getForegroundColor(Context context) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        return resolveColor(context, customization.guidanceCustomization.foregroundColor);
    }

    /**
     * opaqueBackgrounds forces alpha to 255 after resolving. Ignored background colors turn into
     * -1 before resolving, so both flags apply together.
     */
    static int getBackgroundColor(Context context) {
        int color = ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.frameCustomization.backgroundColor;
        if(ZoomSDK.defaultCustomization.opaqueBackgrounds) {
            color = resolveColor(context, color);
            return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
        } else {
            return resolveColor(context, color);
        }
    }

    /**
     * The text color follows the active customization when present. A resource id is turned into
     * its color first, because setTextColor expects a color value, not an id.
     */
    static void applyCaptureScreenFocusMessageTextColor(TextView view) {
        int colorOrResId = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization.idScanCustomization.captureScreenFocusMessageTextColor: ZoomSDK.defaultCustomization.idScanCustomization.captureScreenFocusMessageTextColor;
        switch(resolveColorMode(view.getContext(), colorOrResId)) {
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), colorOrResId));
                break;
            case COLOR:
                view.setTextColor(colorOrResId);
                break;
        }

    }

    /**
     * Lookup order: the image override, then the retry-screen ideal image, then a zoom_ideal
     * drawable in the host app, then the internal drawable. The active customization is checked
     * only inside a branch whose default field is non-zero, so an active override alone, with a
     * default of 0, is not seen.
     */
    static int getIdealZoomImage(Context context) {
        int result;
        if(ZoomSDK.defaultCustomization.guidanceCustomization.imageOverrides.idealZoomImage != 0) {
            if(ZoomSDK.hasActiveCustomization() && ZoomSDK.activeCustomization.guidanceCustomization.imageOverrides.idealZoomImage != 0) {
                return ZoomSDK.activeCustomization.guidanceCustomization.imageOverrides.idealZoomImage;
            }

            result = ZoomSDK.defaultCustomization.guidanceCustomization.imageOverrides.idealZoomImage;
        } else if(ZoomSDK.defaultCustomization.guidanceCustomization.retryScreenIdealZoomImage != 0) {
            if(ZoomSDK.hasActiveCustomization() && ZoomSDK.activeCustomization.guidanceCustomization.retryScreenIdealZoomImage != 0) {
                return ZoomSDK.activeCustomization.guidanceCustomization.retryScreenIdealZoomImage;
            }

            result = ZoomSDK.defaultCustomization.guidanceCustomization.retryScreenIdealZoomImage;
        } else {
            int backupImageId = R.drawable.zoom_internal_ideal;
            int customImageId = context.getResources().getIdentifier("zoom_ideal", "drawable", context.getPackageName());
            if(customImageId != 0) {
                backupImageId = customImageId;
            }

            result = backupImageId;
        }

        return result;
    }

    /**
     * Same resolution as the focus-message color, using the ID-scan capture-screen foreground
     * color.
     */
    static void applyCaptureScreenForegroundColor(TextView textView) {
        int colorOrResId = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization.idScanCustomization.captureScreenForegroundColor: ZoomSDK.defaultCustomization.idScanCustomization.captureScreenForegroundColor;
        switch(resolveColorMode(textView.getContext(), colorOrResId)) {
            case RESOURCE:
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorOrResId));
                break;
            case COLOR:
                textView.setTextColor(colorOrResId);
                break;
        }

    }

    /**
     * The mode is decided with the text view's context but the color is read with the context
     * argument. Only ShapeDrawable, GradientDrawable and ColorDrawable are recolored; any other
     * drawable is left unchanged.
     */
    static void applyDrawableColor(Context context, TextView textView, Drawable drawable, int colorOrResId) {
        switch(resolveColorMode(textView.getContext(), colorOrResId)) {
            case RESOURCE:
                if(drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable)drawable).getPaint().setColor(ContextCompat.getColor(context, colorOrResId));
                } else if(drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(ContextCompat.getColor(context, colorOrResId));
                } else if(drawable instanceof ColorDrawable) {
                    ((ColorDrawable)drawable).setColor(ContextCompat.getColor(context, colorOrResId));
                }
                break;
            case COLOR:
                if(drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable)drawable).getPaint().setColor(colorOrResId);
                } else if(drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(colorOrResId);
                } else if(drawable instanceof ColorDrawable) {
                    ((ColorDrawable)drawable).setColor(colorOrResId);
                }
                break;
        }

    }

    /**
     * Returns an alpha in 0 to 255 for a color or resource setting. For resources it checks the
     * drawable type: shape paint alpha, averaged gradient alpha, ColorDrawable alpha, or 255 for
     * other drawable types.
     */
    static int resolveAlpha(Context context, int viewColor) {
        switch(resolveColorMode(context, viewColor)) {
            case RESOURCE:
                Drawable drawable = ContextCompat.getDrawable(context, viewColor);
                if(drawable != null) {
                    if(drawable instanceof ShapeDrawable) {
                        return ((ShapeDrawable)drawable).getPaint().getAlpha();
                    } else if(drawable instanceof GradientDrawable) {
                        // getColors() on GradientDrawable exists only from API 24, so older
                        // devices take the branch below.
                        if(Build.VERSION.SDK_INT >= 24) {
                            int[] colorList = ((GradientDrawable)drawable).getColors();
                            if(colorList != null) {
                                // For raw color entries the alphas are summed and divided with
                                // integer division: two entries with alpha 255 and 128 give 383 /
                                // 2 = 191.
                                int averageAlpha = 0;

                                for(int i = 0; i < colorList.length; ++i) {
                                    switch(resolveColorMode(context, colorList[i])) {
                                        case RESOURCE:
                                            averageAlpha += ContextCompat.getColor(context, colorList[i]) >> 24 & 255;
                                        case COLOR:
                                            averageAlpha += colorList[i] >> 24 & 255;
                                    }
                                }

                                return averageAlpha / colorList.length;
                            } else {
                                // A gradient without a color array counts as fully opaque.
                                return 255;
                            }
                        } else {
                            // Before API 24 the frame background color's top byte stands in for
                            // the gradient's alpha.
                            return 0xFF & getBackgroundColor(context) >> 24;
                        }
                    } else if(drawable instanceof ColorDrawable) {
                        return ((ColorDrawable)drawable).getAlpha();
                    } else {
                        return 255;
                    }
                } else {
                    // If no drawable can be loaded for the id, it is read as a color resource and
                    // its top byte is used.
                    return 0xFF & ContextCompat.getColor(context, viewColor) >> 24;
                }
            case COLOR:
                // The top byte of a raw ARGB value is its alpha: 0x80FFFFFF gives 128.
                return viewColor >> 24 & 255;
            default:
                return 255;
        }
    }

    /**
     * Returns the resolved capture-screen background color from the default customization, or the
     * resolved -1 when background colors are ignored.
     */
    static int getCaptureScreenBackgroundAlpha(Context context) {
        return resolveColor(context, ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.idScanCustomization.captureScreenBackgroundColor);
    }

    /**
     * Stroke and corner radius are applied only to a GradientDrawable background; any other
     * background is left unchanged. The double radius is narrowed to float for setCornerRadius.
     */
    static void applyButtonStroke(Context context, Button button, Drawable background, int strokeColor, int strokeWidth, double cornerRadius) {
        switch(resolveColorMode(button.getContext(), strokeColor)) {
            case RESOURCE:
                if(background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable)background;
                    gradientDrawable.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColor));
                    gradientDrawable.setCornerRadius((float)cornerRadius);
                }
                break;
            case COLOR:
                if(background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable)background;
                    gradientDrawable.setStroke(strokeWidth, strokeColor);
                    gradientDrawable.setCornerRadius((float)cornerRadius);
                }
                break;
        }

    }

    /**
     * Resolves the overlay background from the default customization to a color and sets it as a
     * plain color, so drawable resources are not used here.
     */
    static void applyViewBackgroundColor(View view) {
        int backgroundColorOrResId = ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.overlayCustomization.backgroundColor;
        switch(resolveColorMode(view.getContext(), backgroundColorOrResId)) {
            case RESOURCE:
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColorOrResId));
                break;
            case COLOR:
                view.setBackgroundColor(backgroundColorOrResId);
                break;
            default:
                view.setBackgroundColor(0);
        }

    }

    /**
     * Uses the guidance foreground color, from the active customization when present, for the
     * text.
     */
    static void applyForegroundColor(TextView textView) {
        Context context = textView.getContext();
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int textColorOrResId = customization.guidanceCustomization.foregroundColor;
        switch(resolveColorMode(context, textColorOrResId)) {
            case RESOURCE:
                textView.setTextColor(ContextCompat.getColor(context, textColorOrResId));
                break;
            case COLOR:
                textView.setTextColor(textColorOrResId);
                break;
        }

    }

    /**
     * The drawable must be a GradientDrawable, or the cast throws ClassCastException. The progress
     * bar is used only for its context.
     */
    static void applyUploadProgressTrackColor(ProgressBar view, Drawable drawable) {
        int progressSpinnerBackgroundColor = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization.resultScreenCustomization.uploadProgressTrackColor: ZoomSDK.defaultCustomization.resultScreenCustomization.uploadProgressTrackColor;
        switch(resolveColorMode(view.getContext(), progressSpinnerBackgroundColor)) {
            case RESOURCE:
                ((GradientDrawable)drawable).setColor(ContextCompat.getColor(view.getContext(), progressSpinnerBackgroundColor));
                break;
            case COLOR:
                ((GradientDrawable)drawable).setColor(progressSpinnerBackgroundColor);
                break;
        }

    }

    /**
     * Returns the resolved ID-scan capture frame stroke color, taken from the active customization
     * when present.
     */
    static int getCaptureFrameStrokeColor(Context context) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int color = customization.idScanCustomization.captureFrameStrokeColor;
        return resolveColor(context, color);
    }

    /**
     * Makes every color of a gradient fully opaque while keeping its red, green and blue channels.
     * The drawable passed in is changed in place and also returned.
     */
    private static GradientDrawable tintGradientColors(Context context, GradientDrawable gradientDrawable) {
        if(Build.VERSION.SDK_INT >= 24) {
            int[] colors = gradientDrawable.getColors();
            if(colors != null) {
                for(int i = 0; i < colors.length; ++i) {
                    // For a raw color entry only the COLOR case runs: 0x40FF0000 becomes
                    // 0xFFFF0000.
                    switch(resolveColorMode(context, colors[i])) {
                        case RESOURCE:
                            int color = ContextCompat.getColor(context, colors[i]);
                            colors[i] = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
                        case COLOR:
                            int color2 = colors[i];
                            colors[i] = Color.argb(255, Color.red(color2), Color.green(color2), Color.blue(color2));
                    }
                }
            }

            gradientDrawable.setColors(colors);
        } else {
            // Without getColors() before API 24, the gradient is replaced by one solid, opaque
            // frame background color.
            int color = getBackgroundColor(context);
            gradientDrawable.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
        }

        return gradientDrawable;
    }

    /**
     * A resource is set with setBackgroundResource, so it keeps its stored alpha, unlike
     * applyBackground, which forces it to be opaque.
     */
    static void applyViewBackground(View view) {
        int backgroundColorOrResId = ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.frameCustomization.backgroundColor;
        switch(resolveColorMode(view.getContext(), backgroundColorOrResId)) {
            case RESOURCE:
                view.setBackgroundResource(backgroundColorOrResId);
                break;
            case COLOR:
                view.setBackgroundColor(backgroundColorOrResId);
                break;
        }

    }

    /**
     * Sets the ID-scan review-screen foreground color on the text, taken from the active
     * customization when present.
     */
    static void applyReviewScreenForegroundColor(TextView textView) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int textColorOrResId = customization.idScanCustomization.reviewScreenForegroundColor;
        switch(resolveColorMode(textView.getContext(), textColorOrResId)) {
            case RESOURCE:
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), textColorOrResId));
                break;
            case COLOR:
                textView.setTextColor(textColorOrResId);
                break;
        }

    }

    /**
     * Returns the resolved frame border color, from the active customization when present.
     */
    static int getBorderColor(Context context) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        return resolveColor(context, customization.frameCustomization.borderColor);
    }

    /**
     * Result-screen background, read from the default customization only, applied opaquely through
     * applyBackground.
     */
    static void applyDefaultBackground(View view) {
        int backgroundColorOrResId = ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.resultScreenCustomization.backgroundColors;
        applyBackground(view, backgroundColorOrResId);
    }

    /**
     * Feedback text color, from the active customization when present, resolved the same way as
     * the other text colors.
     */
    static void applyTextColor(TextView textView) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int textColorOrResId = customization.feedbackCustomization.textColor;
        switch(resolveColorMode(textView.getContext(), textColorOrResId)) {
            case RESOURCE:
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), textColorOrResId));
                break;
            case COLOR:
                textView.setTextColor(textColorOrResId);
                break;
        }

    }

    /**
     * Same as applyButtonStroke, for a text view: only GradientDrawable backgrounds get the stroke
     * and radius.
     */
    static void applyViewStroke(Context context, TextView view, Drawable background, int strokeColor, int strokeWidth, double cornerRadius) {
        switch(resolveColorMode(view.getContext(), strokeColor)) {
            case RESOURCE:
                if(background instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable)background;
                    drawable.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColor));
                    drawable.setCornerRadius((float)cornerRadius);
                }
                break;
            case COLOR:
                if(background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable)background;
                    gradientDrawable.setStroke(strokeWidth, strokeColor);
                    gradientDrawable.setCornerRadius((float)cornerRadius);
                }
                break;
        }

    }

    /**
     * The switcher supplies only the context; the color is set on the indicator.
     */
    static void applyActivityIndicatorColor(ActivityIndicator indicator, ActivityIndicatorView switcher) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int spinnerColorOrResId = customization.resultScreenCustomization.activityIndicatorColor;
        switch(resolveColorMode(switcher.getContext(), spinnerColorOrResId)) {
            case RESOURCE:
                indicator.setColor(ContextCompat.getColor(switcher.getContext(), spinnerColorOrResId));
                break;
            case COLOR:
                indicator.setColor(spinnerColorOrResId);
                break;
        }

    }

    /**
     * ID-scan selection-screen text color, from the active customization when present.
     */
    static void applySelectionScreenForegroundColor(TextView textView) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int foregroundColor = customization.idScanCustomization.selectionScreenForegroundColor;
        switch(resolveColorMode(textView.getContext(), foregroundColor)) {
            case RESOURCE:
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), foregroundColor));
                break;
            case COLOR:
                textView.setTextColor(foregroundColor);
                break;
        }

    }

    /**
     * Guidance background, the same setting createBackgroundDrawable uses, set as a resource or
     * plain color without forcing alpha.
     */
    static void applyRetryScreenBackground(View view) {
        int backgroundColorOrResId = ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.guidanceCustomization.backgroundColors;
        switch(resolveColorMode(view.getContext(), backgroundColorOrResId)) {
            case RESOURCE:
                view.setBackgroundResource(backgroundColorOrResId);
                break;
            case COLOR:
                view.setBackgroundColor(backgroundColorOrResId);
                break;
            default:
                view.setBackgroundColor(0);
        }

    }

    /**
     * Result-screen foreground color, from the active customization when present.
     */
    static void applyUploadForegroundColor(TextView textView) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int textColorOrResId = customization.resultScreenCustomization.foregroundColor;
        switch(resolveColorMode(textView.getContext(), textColorOrResId)) {
            case RESOURCE:
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), textColorOrResId));
                break;
            case COLOR:
                textView.setTextColor(textColorOrResId);
                break;
        }

    }

    /**
     * Applies a background with full alpha. A drawable resource is mutated first so the cached
     * copy is not changed; a color resource or raw color is set as an opaque color.
     */
    private static void applyBackground(View view, int backgroundColorOrResId) {
        switch(resolveColorMode(view.getContext(), backgroundColorOrResId)) {
            case RESOURCE:
                if(ContextCompat.getDrawable(view.getContext(), backgroundColorOrResId) != null) {
                    Drawable drawable = ContextCompat.getDrawable(view.getContext(), backgroundColorOrResId).mutate();
                    if(drawable instanceof ShapeDrawable) {
                        ((ShapeDrawable)drawable).getPaint().setAlpha(255);
                    } else if(drawable instanceof GradientDrawable) {
                        // The gradient is made opaque by tintGradientColors, which returns the
                        // same instance.
                        drawable = tintGradientColors(view.getContext(), (GradientDrawable)drawable);
                    } else if(drawable instanceof ColorDrawable) {
                        ((ColorDrawable)drawable).setAlpha(255);
                    }

                    view.setBackground(drawable);
                    // Returns here so the color-resource path below does not overwrite the
                    // drawable just set.
                    return;
                }

                // Reached only when the resource gives no drawable; the id is then read as a color
                // and set at alpha 255.
                int color = ContextCompat.getColor(view.getContext(), backgroundColorOrResId);
                view.setBackgroundColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
                break;
            case COLOR:
                view.setBackgroundColor(Color.argb(255, Color.red(backgroundColorOrResId), Color.green(backgroundColorOrResId), Color.blue(backgroundColorOrResId)));
                break;
        }

    }

    /**
     * Like applyDrawableColor, but the resource color goes through resolveColor, which runs the
     * mode check again. Other drawable types are left unchanged.
     */
    static void applyButtonDrawableColor(Context context, Button view, Drawable drawable, int colorOrResId) {
        switch(resolveColorMode(view.getContext(), colorOrResId)) {
            case RESOURCE:
                if(drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable)drawable).getPaint().setColor(resolveColor(context, colorOrResId));
                } else if(drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(resolveColor(context, colorOrResId));
                } else if(drawable instanceof ColorDrawable) {
                    ((ColorDrawable)drawable).setColor(resolveColor(context, colorOrResId));
                }
                break;
            case COLOR:
                if(drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable)drawable).getPaint().setColor(colorOrResId);
                } else if(drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(colorOrResId);
                } else if(drawable instanceof ColorDrawable) {
                    ((ColorDrawable)drawable).setColor(colorOrResId);
                }
                break;
        }

    }

    /**
     * Only GradientDrawable is recolored; any other drawable type is left unchanged.
     */
    static void applyGradientColor(Context context, Drawable drawable, int colorOrResId) {
        switch(resolveColorMode(context, colorOrResId)) {
            case RESOURCE:
                if(drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(ContextCompat.getColor(context, colorOrResId));
                }
                break;
            case COLOR:
                if(drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(colorOrResId);
                }
                break;
        }

    }

    /**
     * Scales only the alpha channel: alpha 200 with ratio 0.5 gives 100, and red, green and blue
     * stay as they are. A ratio above 1 can push alpha past 255.
     */
    public static int withAlpha(int color, float ratio) {
        int alpha = Math.round((float)Color.alpha(color) * ratio);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * SRC_IN keeps the drawable's own shape and transparency but paints it in the resolved
     * guidance foreground color.
     */
    static void applyForegroundColorFilter(Context context, Drawable drawable) {
        ZoomCustomization customization = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization:ZoomSDK.defaultCustomization;
        int color = customization.guidanceCustomization.foregroundColor;
        drawable.setColorFilter(resolveColor(context, color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Both drawables must be GradientDrawable. The fill gets the configured color, and the track
     * gets the same color at half its alpha.
     */
    static void applyUploadProgressFill(ProgressBar view, Drawable fillDrawable, Drawable trackDrawable) {
        int fillColorOrResId = ZoomSDK.hasActiveCustomization()?ZoomSDK.activeCustomization.resultScreenCustomization.uploadProgressFillColor: ZoomSDK.defaultCustomization.resultScreenCustomization.uploadProgressFillColor;
        switch(resolveColorMode(view.getContext(), fillColorOrResId)) {
            case RESOURCE:
                ((GradientDrawable)fillDrawable).setColor(ContextCompat.getColor(view.getContext(), fillColorOrResId));
                // Half alpha of an opaque fill is round(127.5) = 128, so 0xFF3366CC gives a track
                // of 0x803366CC.
                int trackColor = withAlpha(ContextCompat.getColor(view.getContext(), fillColorOrResId), (float)0.5);
                ((GradientDrawable)trackDrawable).setColor(trackColor);
                break;
            case COLOR:
                ((GradientDrawable)fillDrawable).setColor(fillColorOrResId);
                trackColor = withAlpha(fillColorOrResId, (float)0.5);
                ((GradientDrawable)trackDrawable).setColor(trackColor);
                break;
        }

    }

    /**
     * Selection-screen background, read from the default customization only, applied opaquely
     * through applyBackground.
     */
    static void applySelectionScreenBackground(View view) {
        int backgroundColorOrResId = ZoomSDK.ignoreBackgroundColors?-1: ZoomSDK.defaultCustomization.idScanCustomization.selectionScreenBackgroundColors;
        applyBackground(view, backgroundColorOrResId);
    }

    /**
     * The two ways a setting int is read: COLOR as a raw ARGB value, RESOURCE as an id looked up
     * through the context.
     */
    static enum ColorMode {
        COLOR,
        RESOURCE;

        private ColorMode() {
        }
    }
}
