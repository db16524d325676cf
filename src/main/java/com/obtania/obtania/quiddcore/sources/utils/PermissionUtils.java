package com.obtania.obtania.quiddcore.sources.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obtania.obtania.R;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.quiddcore.sources.ui.dialogfragments.LockDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog;

/**
 * This is a class that make it easier to verify permission.
 * <p>
 * It also displays a custom dialog in case the user deny the dialog
 * </p>
 */
public class PermissionUtils {
    //====================================== Interface ======================================
    public interface PermissionVerificationInterface {
        /**
         * Called with false when the user declines the explanation dialog, when a result has any
         * denial, or when no lock dialog matches; called with true when everything is granted or
         * the device is below API 23.
         */
        void onPermissionVerify(int requestCode, boolean permissionGranted);
    }

    /**
     * Without request codes only 1001, 1002 and 1004 are forwarded to the fragment; other codes
     * produce no callback.
     */
    public static void onRequestPermissionsResult(final Fragment fragment, final int requestCode, final String[] permissions, final int[] grantResults) {
        onRequestPermissionsResult(fragment, requestCode, permissions, grantResults, null);
    }

    /**
     * Check if the desired permission is among the given permissions and is not granted
     *
     * @param context    {@link Context}
     * @param permissions String with all the permissions
     * @param permission permission to filter
     * @return true if the permission was requested and is not granted
     */
    private static boolean isRequestedAndDenied(@NonNull final Context context, @NonNull final String[] permissions, @NonNull final String permission) {
        for (String currentPermission : permissions) {
            // True only when the permission appears in the array and is still not granted; an
            // empty array always gives false.
            if (TextUtils.equals(permission, currentPermission) && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return true;
        }

        return false;
    }

    /**
     * Shows a dialog with the permissions that were restricted by user
     *
     * @param fragment    {@link Fragment}
     * @param requestCode Request code of the permission
     * @param permissions String with all the permissions
     */
    private static void showPermissionDeniedDialog(@NonNull final Fragment fragment, final int requestCode, @NonNull final String[] permissions) {
        // Only one dialog is shown, checked in the order camera, gallery, contacts, even if
        // several permissions are denied. If none of them is denied, the fragment is told the
        // request failed instead, so it still gets a callback.
        if (isRequestedAndDenied(fragment.getActivity(), permissions, Manifest.permission.CAMERA)) LockDialogFragment.getCameraInstance().show(fragment);
        else if (isRequestedAndDenied(fragment.getActivity(), permissions, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                isRequestedAndDenied(fragment.getActivity(), permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            LockDialogFragment.getGalleryInstance().show(fragment);
        else if (isRequestedAndDenied(fragment.getActivity(), permissions, Manifest.permission.READ_CONTACTS))
            LockDialogFragment.getContactInstance().show(fragment);
        else ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, false);
    }

    /**
     * Shows a dialog with the permissions and the reason the permissions were requested
     *
     * @param fragment    {@link Fragment}
     * @param requestCode Request code of the permission
     * @param permissions String with all the permissions
     */
    private static void showPermissionExplanationDialog(@NonNull final Fragment fragment, final int requestCode, @NonNull final String[] permissions) {
        String dialogTitle = null;
        String dialogDescription = null;
        // The first recognised permission in array order picks the text, so a camera request that
        // also asks for storage shows the camera explanation.
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                dialogTitle = ResourceManager.getResourceString(R.string.camera_permission_title);
                dialogDescription = ResourceManager.getResourceString(R.string.camera_permission_detail);
                break;
            } else if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) || TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                dialogTitle = ResourceManager.getResourceString(R.string.gallery_permission_title);
                dialogDescription = ResourceManager.getResourceString(R.string.gallery_permission_detail);
                break;
            } else if (TextUtils.equals(permission, Manifest.permission.READ_CONTACTS)) {
                dialogTitle = ResourceManager.getResourceString(R.string.contacts_permission_title);
                dialogDescription = ResourceManager.getResourceString(R.string.contacts_permission_detail);
                break;
            }
        }

        // If no permission in the array has explanation text, no dialog is shown and the fragment
        // gets no callback at all.
        if (!TextUtils.isEmpty(dialogTitle) && !TextUtils.isEmpty(dialogDescription)) {
            final SingleButtonDialog permissionRequestDialog = new ConfirmationDialog(dialogTitle, dialogDescription)
                    .setDeclineText(R.string.Not_Now)
                    .setOnDeclineCallback(new BaseDialog.BaseDialogCallback() {
                        @Override
                        public void run() {
                            ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, false);
                        }
                    })
                    .setAcceptText(R.string.Continue)
                    .setOnAcceptCallback(new BaseDialog.BaseDialogCallback() {
                        @Override
                        public void run() {
                            // Show the RequestPermissionDialog
                            requestPermissionsAgain(fragment, requestCode, permissions);
                        }
                    });

            // Accept asks the system again, and decline reports a denial. The dialog is attached
            // to the fragment's activity.
            FloatingViewManager.addDialog(fragment.getActivity(), permissionRequestDialog);
        }
    }

    /**
     * Requests the permissions to be verified
     *
     * @param fragment    {@link Fragment}
     * @param permissions String with all the permissions
     */
    private static void showRequestPermissionDialog(@NonNull final Fragment fragment, final int requestCode, @NonNull final String[] permissions) {
        // This check is repeated here because the dialog callbacks can reach this method without
        // going through verifyPermissions.
        if (!(fragment instanceof PermissionVerificationInterface))
            throw new RuntimeException("You need to implement PermissionVerificationInstance in " + fragment.getClass().getSimpleName());

        // The flags are cleared before asking. After a later denial,
        // shouldShowRequestPermissionRationale returning false then means "never ask again", which
        // leads to the denied dialog.
        for (String permission : permissions) AppPrefs.getInstance().setFirstTimeAskingPermission(permission, false);
        // Android version is lesser than 6.0 (API 23). Permission already granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) fragment.requestPermissions(permissions, requestCode);
        else ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, true);
    }

    /**
     * Verifies if this application has Camera permissions granted
     *
     * @param fragment {@link Fragment}
     */
    public static void verifyCameraPermissions(@NonNull final Fragment fragment, final int requestCode) {
        // The camera flow also needs both storage permissions, and all three must be granted for a
        // true callback.
        verifyPermissions(fragment, requestCode, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Verifies if this application has Contacts permission granted
     *
     * @param fragment {@link Fragment}
     */
    public static void verifyContactsPermissions(@NonNull final Fragment fragment) {
        // 1004 is one of the codes that the short onRequestPermissionsResult overload forwards.
        verifyPermissions(fragment, 1004, new String[]{Manifest.permission.READ_CONTACTS});
    }

    /**
     * Verifies if this application has Gallery permission granted
     *
     * @param fragment {@link Fragment}
     */
    public static void verifyGalleryPermission(@NonNull final Fragment fragment) {
        // 1001 is one of the codes that the short onRequestPermissionsResult overload forwards.
        verifyGalleryPermission(fragment, 1001);
    }

    /**
     * Verifies the permissions
     *
     * @param fragment    {@link Fragment}
     * @param permissions String with all the permissions
     */
    private static void verifyPermissions(@NonNull final Fragment fragment, final int requestCode, @NonNull final String[] permissions) {
        if (!(fragment instanceof PermissionVerificationInterface))
            throw new RuntimeException("You need to implement PermissionVerificationInstance in " + fragment.getClass().getSimpleName());
        // The null test cannot be reached after the annotation, but an empty array would otherwise
        // count as granted with nothing checked.
        if (permissions == null || permissions.length <= 0) throw new RuntimeException("You can't request empty permissions");

        final FragmentActivity activity = fragment.getActivity();
        // If the fragment is detached, nothing happens and no callback is sent.
        if (activity == null) return;

        boolean permissionGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }

        // The order matters: the rationale comes first, then the first request, and only then the
        // denied dialog. A permission the system says needs a rationale outranks one never asked.
        if (!permissionGranted) {
            // Permission is not granted
            // Should we show an explanation?
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // Show the explanation dialog
                    showPermissionExplanationDialog(fragment, requestCode, permissions);
                    return;
                }
            }

            for (String permission : permissions) {
                // Any permission still marked as never asked causes the whole array to be
                // requested.
                if (AppPrefs.getInstance().isFirstTimeAskingPermission(permission)) {
                    showRequestPermissionDialog(fragment, requestCode, permissions);
                    return;
                }
            }

            // The user already checked "never ask again" option.
            showPermissionDeniedDialog(fragment, requestCode, permissions);
        } else ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, true);
    }

    public static void onRequestPermissionsResult(final Fragment fragment, final int requestCode, final String[] permissions, final int[] grantResults, int[] requestCodes) {
        if (!(fragment instanceof PermissionVerificationInterface))
            throw new RuntimeException("You need to implement PermissionVerificationInstance in " + fragment.getClass().getSimpleName());
        // The caller's codes are checked first. A matching code gets its callback here and the
        // block below is skipped.
        if (requestCodes != null && requestCodes.length > 0) {
            for (int currentRequestCode : requestCodes) {
                if (currentRequestCode == requestCode) {
                    // An empty grantResults array, which the system can send when a request is
                    // interrupted, counts here as not granted.
                    for (int grantResult : grantResults.length > 0 ? grantResults : new int[]{PackageManager.PERMISSION_DENIED}) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, false);
                            return;
                        }
                    }
                    ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, true);
                    return;
                }
            }
        }

        // An empty grantResults array, which the system can send when a request is interrupted,
        // counts here as not granted.
        if (requestCode == 1001 || requestCode == 1002 || requestCode == 1004) {
            for (int grantResult : grantResults.length > 0 ? grantResults : new int[]{PackageManager.PERMISSION_DENIED}) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, false);
                    return;
                }
            }

            ((PermissionVerificationInterface) fragment).onPermissionVerify(requestCode, true);
        }
    }

    /**
     * Verifies if this application has Gallery permission granted
     *
     * @param fragment {@link Fragment}
     */
    public static void verifyGalleryPermission(@NonNull final Fragment fragment, int requestCode) {
        verifyPermissions(fragment, requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Requests the permissions to be verified
     *
     * @param fragment    {@link Fragment}
     * @param permissions String with all the permissions
     */
    static void requestPermissionsAgain(@NonNull final Fragment fragment, final int requestCode, @NonNull final String[] permissions) {
        // Show the RequestPermissionDialog
        showRequestPermissionDialog(fragment, requestCode, permissions);
    }
}
