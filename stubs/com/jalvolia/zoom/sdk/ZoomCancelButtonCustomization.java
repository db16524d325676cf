// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// where the cancel button goes and its image.
package com.jalvolia.zoom.sdk;

import android.graphics.Rect;

public class ZoomCancelButtonCustomization {
    public enum ButtonLocation {
        TOP_LEFT, TOP_RIGHT, DISABLED, CUSTOM
    }

    public int customImage;
    ButtonLocation location = ButtonLocation.TOP_LEFT;
    Rect customLocation = new Rect();

    public ButtonLocation getLocation() {
        return location;
    }

    public void setLocation(ButtonLocation location) {
        this.location = location;
    }

    public Rect getCustomLocation() {
        return customLocation;
    }

    public void setCustomLocation(Rect customLocation) {
        this.customLocation = customLocation;
    }
}
