// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the card images of the reticle overlay.
package com.microblink.fragment.overlay.blinkid.reticleui;

import android.graphics.drawable.Drawable;

public class ReticleOverlayResources {
    public Drawable firstSideDrawable;
    public Drawable secondSideDrawable;
}
