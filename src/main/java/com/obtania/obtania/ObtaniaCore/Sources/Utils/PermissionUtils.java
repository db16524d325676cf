/*
 * Runs the runtime permission flow for fragments that implement PermissionVerificationInterface,
 * reporting through onPermissionVerify(requestCode, granted) right away, after a dialog, or after
 * the system prompt. verifyPermissions checks current grants, then chooses an explanation dialog
 * followed by a request, a direct request on the first ask, or a lock dialog for permissions
 * refused before. The system's answer has to be passed back by the fragment through
 * onRequestPermissionsResult, which reports granted only when every result is granted. A
 * per-permission "first time asking" flag in AppPrefs is shared across all calls.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments.LockDialogFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments.PromptDialogFragment;
import com.obtania.obtania.R;

public class PermissionUtils {


    /**
     * Uses request code 1001, one of the codes the result switch below handles.
     */
    public static void verifyGalleryPermission(Fragment fragment) {
        verifyGalleryPermission(fragment, 1001);
    }

    public static void verifyGalleryPermission(Fragment fragment, int requestCode) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        verifyPermissions(fragment, requestCode, permissions);
    }

    /**
     * The caller picks the code; a code outside 1001, 1002 and 1004 gets a result callback only
     * when it is listed in grantedRequestCodes.
     */
    public static void verifyCameraPermissions(Fragment fragment, int requestCode) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        verifyPermissions(fragment, requestCode, permissions);
    }

    public static void verifyContactsPermissions(Fragment fragment) {

        String[] permissions = {Manifest.permission.READ_CONTACTS};
        // Fixed code 1004, which the result switch handles.
        verifyPermissions(fragment, 1004, permissions);
    }

    /**
     * With no extra codes, only 1001, 1002 and 1004 lead to a callback.
     */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(fragment, requestCode, permissions, grantResults, null);
    }

    /**
     * Codes listed in grantedRequestCodes are reported first, once; the switch below is then
     * skipped.
     */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults, int[] grantedRequestCodes) {
        if (fragment instanceof PermissionVerificationInterface == false) {
            throw new RuntimeException("You need to implement PermissionVerificationInstance in " + fragment.getClass().getSimpleName());
        }

        // Example: requestCode 7 with grantedRequestCodes {7} is reported and returns here; code 7
        // without that array falls to the switch and gets no callback.
        if (grantedRequestCodes != null && grantedRequestCodes.length > 0) {
            for (int rCode : grantedRequestCodes) {
                if (rCode == requestCode) {
                    boolean hasGranted = grantResults.length > 0;
                    // An empty grantResults array, which happens when the request is cancelled,
                    // counts as not granted.
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) hasGranted = false;
                    }
                    if (hasGranted) {
                        ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, true);
                    }
                    else {
                        ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, false);
                        return;
                    }
                    return;
                }
            }
        }


        // Codes not listed are ignored and the fragment gets no callback.
        switch (requestCode) {
            case 1001:
            case 1002:
            case 1004:
                // An empty result array counts as not granted, just as in the loop above.
                boolean hasGranted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) hasGranted = false;
                }

                if (hasGranted) {
                    ((PermissionVerificationInterface)fragment).onPermissionVerify(requestCode, true);
                }
                else ((PermissionVerificationInterface)fragment).onPermissionVerify(requestCode, false);

                break;
        }
    }


    /**
     * Throws if the fragment lacks the interface or the permission list is empty; a fragment with
     * no activity returns without any callback.
     */
    private static void verifyPermissions(Fragment fragment, int requestCode, String[] permissions) {
        if (fragment instanceof PermissionVerificationInterface == false) {
            throw new RuntimeException("You need to implement PermissionVerificationInstance in " + fragment.getClass().getSimpleName());
        }

        if (permissions == null || permissions.length <= 0) {
            throw new RuntimeException("You can't request empty permissions");
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;

        boolean allPermissionsAllowed = true;

        // One permission that is not granted is enough to start the request flow for the whole
        // array.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allPermissionsAllowed = false;
                break;
            }
        }


        if (!allPermissionsAllowed) {
            boolean shouldShowRationale = false;
            // True if the system asks for an explanation of any of the permissions.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    shouldShowRationale = true;
                    break;
                }
            }


            if (shouldShowRationale) {
                //Show an explanation to the user *asynchronously* -- don't block
                //this thread waiting for the user's response! After the user
                //sees the explanation, try again to request the permission.

                showPermissionExplanationDialog(fragment, requestCode, permissions);
            }
            else {
                // No explanation needed; request the permission if it was never asked before
                shouldShowRationale = false;
                // Reuses the flag to mean that at least one permission has never been asked for,
                // according to AppPrefs.
                for (String permission : permissions) {
                    if (AppPrefs.getInstance().isFirstTimeAskingPermission(permission)) {
                        shouldShowRationale = true;
                        break;
                    }
                }
                if (shouldShowRationale) {
                    showRequestPermissionDialog(fragment, requestCode, permissions);
                }
                else {
                    // Reached when every permission was asked before and no rationale is offered.
                    showPermissionDeniedDialog(fragment, requestCode, permissions);
                }
            }
        }
        else {
            //Permission has already been granted
            ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, true);
        }
    }


    private static void showRequestPermissionDialog(Fragment fragment, int requestCode, String[] permissions) {

        if (fragment instanceof PermissionVerificationInterface == false) {
            throw new RuntimeException("You need to implement PermissionVerificationInstance in " + fragment.getClass().getSimpleName());
        }

        // Flags are cleared before the request, so a later refusal without rationale goes to the
        // denied dialog instead of asking again.
        for (String permission : permissions) {
            AppPrefs.getInstance().setFirstTimeAskingPermission(permission, false);
        }

        // Below Android M there are no runtime permissions, so the request is reported as granted
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(permissions, requestCode);
        }
        else {
            ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, true);
        }
    }

    /**
     * Title and message come from the first permission in the array that is camera, storage or
     * contacts; for {CAMERA, WRITE_EXTERNAL_STORAGE} the camera text is used.
     */
    private static void showPermissionExplanationDialog(Fragment fragment, int requestCode, String[] permissions) {
        String title = null, message = null;
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                title = ObtaniaApplication.getResourceString(R.string.permission_camera_title);
                message = ObtaniaApplication.getResourceString(R.string.permission_camera_description);
                break;
            }
            else if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) || TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                title = ObtaniaApplication.getResourceString(R.string.permission_storage_title);
                message = ObtaniaApplication.getResourceString(R.string.permission_storage_description);
                break;
            }
            else if (TextUtils.equals(permission, Manifest.permission.READ_CONTACTS)) {
                title = ObtaniaApplication.getResourceString(R.string.permission_contacts_title);
                message = ObtaniaApplication.getResourceString(R.string.permission_contacts_description);
                break;
            }
        }

        // For any other permission no dialog is shown and no callback is made.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            return;
        }

        PromptDialogFragment.newInstance()
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(ObtaniaApplication.getResourceString(R.string.ok), (dialog,which) -> {
                                // Dismisses first, then asks the system; the answer arrives
                                // through the fragment's permission result.
                                dialog.dismiss();
                                PermissionUtils.showRequestPermissionDialog(fragment, requestCode, permissions);
                            })
                            .setNegativeButton(ObtaniaApplication.getResourceString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                                ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, false);
                            })
                            .show(fragment.getActivity());
    }



    private static void showPermissionDeniedDialog(Fragment fragment, int requestCode, String[] permissions) {
        // Checked in order camera, storage, contacts; the first requested permission that is still
        // not granted picks the lock dialog, and no onPermissionVerify call is made here on those
        // paths.
        if (isRequestedAndDenied(fragment.getActivity(), permissions, Manifest.permission.CAMERA)) {
            LockDialogFragment.getCameraInstance().show(fragment);
        }
        else if (isRequestedAndDenied(fragment.getActivity(), permissions, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                isRequestedAndDenied(fragment.getActivity(), permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LockDialogFragment.getGalleryInstance().show(fragment);
        }
        else if (isRequestedAndDenied(fragment.getActivity(), permissions, Manifest.permission.READ_CONTACTS)) {
            LockDialogFragment.getContactInstance().show(fragment);
        }
        else {
            ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, false);
        }
    }

    /**
     * True only when targetPermission is in destPermissions and is not currently granted.
     */
    private static boolean isRequestedAndDenied(Context context, String[] destPermissions, String targetPermission) {
        for (String dest: destPermissions) {
            if (TextUtils.equals(targetPermission, dest)) {
                int checkResult = ContextCompat.checkSelfPermission(context, targetPermission);
                if (checkResult != PackageManager.PERMISSION_GRANTED) return true;
            }
        }
        return false;
    }

    /**
     * isVerified is true only when all requested permissions are granted, or the device is below
     * Android M.
     */
    public interface PermissionVerificationInterface {
        void onPermissionVerify(int requestCode, boolean isVerified);
    }
}
