// Stand-in for the Passbase SDK's ZoomGlobalState (com.velvefen.passbase_sdk.zoom_processors, not in the tree): the
// Zoom session's shared state. It holds no licence or encryption key; the Zoom SDK's licence check refuses the empty ones.
package com.velvefen.passbase_sdk.zoom_processors;

public final class ZoomGlobalState {
    public static final String DeviceLicenseKeyIdentifier = "";
    public static final String PublicFaceMapEncryptionKey = "";
    public static String randomUsername = "";
    public static boolean isRandomUsernameEnrolled;

    private ZoomGlobalState() {
    }
}
