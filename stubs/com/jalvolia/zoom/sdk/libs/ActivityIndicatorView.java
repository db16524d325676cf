// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// The progress view an activity indicator spins in (as SpinKit's SpinKitView), a ProgressBar.
package com.jalvolia.zoom.sdk.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ActivityIndicatorView extends ProgressBar {
    public ActivityIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
