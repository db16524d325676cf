// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// Shows the oval at once.
package com.jalvolia.zoom.sdk;

final class ShowOvalTask implements Runnable {
    private final OvalFaceView view;

    ShowOvalTask(OvalFaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showOval();
    }
}
