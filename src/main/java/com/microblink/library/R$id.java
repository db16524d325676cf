/*
 * View IDs that match android:id values in layouts and are passed to findViewById. A lookup
 * returns null when the inflated hierarchy holds no view with that ID, so a renamed or removed ID
 * in XML breaks callers only at run time. Every value listed here is distinct and the values
 * ascend, so no two of these names can find the same view.
 */
package com.microblink.library;

public final class R$id {
    public static final int camera_ask_permission_button = 2131362088;
    public static final int cardAnimationView = 2131362092;
    public static final int defaultBackButton = 2131362292;
    public static final int defaultTorchButton = 2131362296;
    public static final int documentScanInstructions = 2131362349;
    public static final int instructionsView = 2131362683;
    public static final int ivCardIcon = 2131362711;
    public static final int poweredByMicroblinkView = 2131363340;
    public static final int progressBar = 2131363372;
    public static final int pulseView = 2131363381;
    public static final int recognizer_runner_view_container = 2131363475;
    public static final int reticleView = 2131363510;
    public static final int snackbarViewSwitcher = 2131363701;
    public static final int successFlashView = 2131363790;
    public static final int torchContainer = 2131363904;
    public static final int tvCardMessage = 2131363930;
    public static final int tvGlareMessage = 2131363931;
    public static final int tvSnackbarMessage = 2131363932;
    public static final int viewfinderMarginTop = 2131364040;
    public static final int viewfinderRectangle = 2131364041;
}
