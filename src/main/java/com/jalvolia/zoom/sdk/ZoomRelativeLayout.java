/*
 * A RelativeLayout subclass that adds no behavior; it only forwards the XML inflation constructor.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

class ZoomRelativeLayout extends RelativeLayout {
    public ZoomRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
