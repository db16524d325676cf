// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// the look of the overlay behind the liveness screens.
package com.jalvolia.zoom.sdk;

public final class ZoomOverlayCustomization {
    public int backgroundColor;
    public boolean showBrandingImage = true;
    public int brandingImage;
}
