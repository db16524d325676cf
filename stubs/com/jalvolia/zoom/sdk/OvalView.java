// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The oval of the pre-enrollment and ID-scan screens; it fades out when the session's camera view takes over.
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.view.View;

class OvalView extends View {
    OvalView(Context context) {
        super(context);
    }

    final void fadeOut() {
        animate().alpha(0f).setDuration(300).start();
    }
}
