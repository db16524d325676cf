// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The screen before a face scan (guidance and the camera permission); the oval fades out as the scan starts.
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class PreEnrollFragment extends Fragment {
    OvalView ovalView;
    private boolean permissionGranted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ovalView = new OvalView(inflater.getContext());
        root.addView(ovalView);
        return root;
    }

    final void onPermissionGranted() {
        permissionGranted = true;
    }

    final void updateStyles() {
        if (ovalView != null) ovalView.invalidate();
    }
}
