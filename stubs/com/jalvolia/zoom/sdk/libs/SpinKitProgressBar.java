// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// The result screen's spinning progress view (SpinKit).
package com.jalvolia.zoom.sdk.libs;

import android.content.Context;
import android.util.AttributeSet;

public final class SpinKitProgressBar extends ActivityIndicatorView {
    public SpinKitProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
