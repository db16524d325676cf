// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// which view the preview is drawn on.
package com.microblink.view.surface;

public enum CameraSurface {
    SURFACE_DEFAULT, SURFACE_SURFACE_VIEW, SURFACE_TEXTURE_VIEW
}
