// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The screen that chooses the ID type of an ID scan; its oval fades out as the capture starts.
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class IdScanFragment extends Fragment {
    OvalView ovalView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ovalView = new OvalView(inflater.getContext());
        root.addView(ovalView);
        return root;
    }

    final void updateStyles() {
        if (ovalView != null) ovalView.invalidate();
    }
}
