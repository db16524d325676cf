// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The typefaces of the session's texts, taken from the customization when a session starts (null: the system's).
package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

final class Fonts {
    static Typeface headerFont;
    static Typeface subtextFont;
    static Typeface buttonFont;

    private Fonts() {
    }
}
