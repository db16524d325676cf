// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// its start-up and customization. The licence check stays in force: this stand-in of the licence server refuses
// every device licence key, so the SDK never becomes INITIALIZED and no liveness session runs.
package com.jalvolia.zoom.sdk;

import android.content.Context;

public final class ZoomSDK {
    private static ZoomSDKStatus status = ZoomSDKStatus.NEVER_INITIALIZED;
    private static ZoomCustomization customization = new ZoomCustomization();
    private static ZoomCustomization lowLightCustomization = new ZoomCustomization();

    public abstract static class InitializeCallback {
        public abstract void onCompletion(boolean successful);
    }

    private ZoomSDK() {
    }

    public static void initialize(Context context, String deviceLicenseKeyIdentifier, String publicEncryptionKey, InitializeCallback callback) {
        status = ZoomSDKStatus.INVALID_DEVICE_LICENSE_KEY_IDENTIFIER;
        if (callback != null) callback.onCompletion(false);
    }

    public static ZoomSDKStatus getStatus(Context context) {
        return status;
    }

    public static void setCustomization(ZoomCustomization value) {
        customization = value;
    }

    public static void setLowLightCustomization(ZoomCustomization value) {
        lowLightCustomization = value;
    }
}
