// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// its start-up and customization. The licence check stays in force: this stand-in of the licence server refuses
// every device licence key, so the SDK never becomes INITIALIZED and no liveness session runs.
package com.jalvolia.zoom.sdk;

import android.content.Context;

public final class ZoomSDK {
    private static ZoomSDKStatus status = ZoomSDKStatus.NEVER_INITIALIZED;
    static ZoomCustomization customization = new ZoomCustomization();
    private static ZoomCustomization lowLightCustomization = new ZoomCustomization();

    // The SDK's internal view of the customizations, read by the in-tree session classes. The defaults are a fresh
    // customization; the current one is the app's, or its low-light one while the lighting mode is on.
    static ZoomCustomization defaultCustomization = new ZoomCustomization();
    static ZoomCustomization currentCustomization = customization;
    static ZoomCustomization activeCustomization = customization;
    static ZoomCustomization alternateCustomization = lowLightCustomization;
    static ZoomCustomization identityCustomization = customization;
    static ZoomCustomization darkModeCustomization = customization;
    static ZoomCustomization overrideCustomization = null;
    static ZoomCustomization secondaryCustomization = null;
    private static boolean customizationSet = false;
    static boolean ignoreBackgroundColors = false;
    static boolean lightingMode = false;
    static boolean lightModeOnly = false;

    public abstract static class InitializeCallback {
        public abstract void onCompletion(boolean successful);
    }

    private ZoomSDK() {
    }

    public static void initialize(Context context, String deviceLicenseKeyIdentifier, String publicEncryptionKey, InitializeCallback callback) {
        // Context, licence key and encryption key are all ignored: each call sets the status that
        // getStatus reports to the invalid-key value and calls back false at once on the caller's
        // thread, where the real SDK checks the key before it answers; a null callback is skipped.
        status = ZoomSDKStatus.INVALID_DEVICE_LICENSE_KEY_IDENTIFIER;
        if (callback != null) callback.onCompletion(false);
    }

    public static ZoomSDKStatus getStatus(Context context) {
        return status;
    }

    public static void setCustomization(ZoomCustomization value) {
        customization = value;
        currentCustomization = value;
        activeCustomization = value;
        identityCustomization = value;
        darkModeCustomization = value;
        customizationSet = true;
    }

    public static void setLowLightCustomization(ZoomCustomization value) {
        lowLightCustomization = value;
        alternateCustomization = value;
    }

    static boolean hasActiveCustomization() {
        return customizationSet;
    }

    static boolean hasOverrideCustomization() {
        return overrideCustomization != null;
    }

    static boolean hasSecondaryCustomization() {
        return secondaryCustomization != null;
    }

    // The low-light look applies while the lighting mode is on.
    static boolean useAlternateCustomization() {
        return lightingMode;
    }

    // No dark-mode customization is ever given.
    static boolean isDarkMode() {
        return false;
    }

    // A session that scans an ID as well as the face.
    static boolean isIdentityMode() {
        return ZoomSessionActivity.idScanProcessor != null;
    }

    public static String version() {
        // A fixed text, not the bundled SDK's version.
        return "0.0.0-stand-in";
    }
}
