// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the base of an overlay's resources, read from a style (or the library's default style) through the overlay's
// styleable attributes.
package com.microblink.fragment.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public abstract class OverlayResources {
    private final TypedArray attributes;

    protected OverlayResources(Context context, int style, int defaultStyle) {
        attributes = context.obtainStyledAttributes(style != 0 ? style : defaultStyle, getStyleableResourceIds());
    }

    protected abstract int[] getStyleableResourceIds();

    protected final Drawable getDrawable(int index) {
        return attributes.getDrawable(index);
    }
}
