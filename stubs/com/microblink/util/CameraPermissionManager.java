// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// asks for the camera permission.
package com.microblink.util;

import android.Manifest;
import android.app.Activity;
import android.view.View;

public class CameraPermissionManager {
    private static final int REQUEST_CODE = 69;
    private final Activity activity;

    public CameraPermissionManager(Activity activity) {
        this.activity = activity;
    }

    public View getAskPermissionOverlay() {
        return null;
    }

    public void askForCameraPermission() {
        if (android.os.Build.VERSION.SDK_INT >= 23) activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
