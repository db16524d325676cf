/*
 * Reads the drawables for a document scan overlay from styled attributes: torch on and off, exit,
 * and a splash and an instructions image for each side of the document. The constructor hands the
 * context, the requested overlay style and a default style to the base class, then fetches each
 * drawable by styleable index into a final field.
 */
package com.microblink.fragment.overlay.blinkid.documentverification;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.microblink.fragment.overlay.OverlayResources;
import com.microblink.library.R;

class DocumentVerificationOverlayResources extends OverlayResources {

    final Drawable torchOnDrawable;
    final Drawable torchOffDrawable;
    final Drawable exitScanDrawable;
    final Drawable frontSideSplashDrawable;
    final Drawable backSideSplashDrawable;
    final Drawable frontSideInstructionsDrawable;
    final Drawable backSideInstructionsDrawable;

    /**
     * Each getDrawable call runs only after the super constructor has returned, because Java
     * always finishes the superclass constructor before a subclass body runs.
     */
    DocumentVerificationOverlayResources(Context context, int scanBoxOverlayStyle) {
        super(context, scanBoxOverlayStyle, R.style.MB_default_scan_box_overlay_style);

        torchOnDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_torchOnDrawable);
        torchOffDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_torchOffDrawable);
        exitScanDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_exitScanDrawable);

        frontSideSplashDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_frontSideSplashDrawable);
        backSideSplashDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_backSideSplashDrawable);
        frontSideInstructionsDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_frontSideInstructionsDrawable);
        backSideInstructionsDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_backSideInstructionsDrawable);
    }

    /**
     * The BlinkIdScanBoxOverlay_* constants passed to getDrawable are positions within this array,
     * so every attribute read in the constructor must belong to this same styleable.
     */
    @Override
    protected final int[] getStyleableResourceIds() {
        return R.styleable.BlinkIdScanBoxOverlay;
    }
}
