package com.jalvolia.zoom.sdk;

/**
 * This class contains white label customization options affecting the guidance images displayed by the SDK
 */
@Deprecated
public final class ZoomGuidanceImagesCustomization {
    /**
     * Deprecated, like the class. Both image fields stay 0 unless assigned.
     */
    @Deprecated
    public int idealZoomImage = 0;

    @Deprecated
    public int cameraPermissionsScreenImage = 0;

    @Deprecated
    public ZoomGuidanceImagesCustomization() {}
}
