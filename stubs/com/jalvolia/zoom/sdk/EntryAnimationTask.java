// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// Slides the oval in.
package com.jalvolia.zoom.sdk;

final class EntryAnimationTask implements Runnable {
    private final OvalFaceView view;

    EntryAnimationTask(OvalFaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startEntryAnimation();
    }
}
