package com.velvefen.passbase_sdk.zoom_processors;

/**
 * State shared by the Zoom liveness start-up and its processors: the licence identifiers handed to
 * ZoomSDK.initialize and the user the face map is enrolled under.
 */
public class ZoomGlobalState {
    // The SDK's device licence key identifier and face map encryption key; none is issued to this
    // build, so the Zoom licence check refuses and the flow shows the SDK's licence error.
    public static final String DeviceLicenseKeyIdentifier = "";
    public static final String PublicFaceMapEncryptionKey = "";

    public static String randomUsername;
    public static boolean isRandomUsernameEnrolled = false;
}
