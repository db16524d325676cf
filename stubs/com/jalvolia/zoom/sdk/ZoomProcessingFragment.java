// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The screen of a running face scan (camera preview and oval). No scan runs here, so it shows an empty frame.
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class ZoomProcessingFragment extends Fragment {
    private boolean capturing = true;
    private boolean ovalShown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    final void showOval(boolean show) {
        ovalShown = show;
    }

    final void stopCapture() {
        capturing = false;
    }

    final void releaseResources() {
        capturing = false;
    }

    final void interrupt() {
        capturing = false;
    }

    final void cancel() {
        capturing = false;
    }
}
