// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// the look of the liveness screens, one customization object per part, in public fields as the SDK has them.
package com.jalvolia.zoom.sdk;

public class ZoomCustomization {
    public static String overrideResultScreenSuccessMessage;
    // 0: the session activity keeps its own theme.
    public static int activityThemeId = 0;

    public ZoomOverlayCustomization overlayCustomization = new ZoomOverlayCustomization();
    public ZoomFrameCustomization frameCustomization = new ZoomFrameCustomization();
    public ZoomOvalCustomization ovalCustomization = new ZoomOvalCustomization();
    public ZoomGuidanceCustomization guidanceCustomization = new ZoomGuidanceCustomization();
    public ZoomResultScreenCustomization resultScreenCustomization = new ZoomResultScreenCustomization();
    public ZoomFeedbackCustomization feedbackCustomization = new ZoomFeedbackCustomization();
    public ZoomIDScanCustomization idScanCustomization = new ZoomIDScanCustomization();
    public ZoomCancelButtonCustomization cancelButtonCustomization = new ZoomCancelButtonCustomization();

    // Which screens a session shows, and how.
    public boolean showPreEnrollmentScreen = true;
    public boolean readyScreenEnabled = true;
    public boolean showRetryScreen = true;
    public boolean retryScreenEnabled = true;
    public boolean allowRetry = true;
    public boolean lightingModeAllowed = true;
    public boolean lightModeEnabled = true;
    public boolean lightingCheckEnabled = true;
    public boolean opaqueBackgrounds = false;
    public boolean opaqueStrokes = false;
    public boolean useOpaqueBackground = false;
    public ZoomExitAnimationStyle exitAnimationStyle = ZoomExitAnimationStyle.NONE;
    public int exitAnimationSuccessResourceID = 0;
    public int exitAnimationUnsuccessResourceID = 0;
}
