// Stands in for PictureSelector v3's PermissionChecker: asks the platform through the fragment and reports granted or denied.
package com.luck.picture.lib.permissions;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Calls back granted at once when every permission is held; otherwise holds one shared pending
 * callback until the fragment forwards onRequestPermissionsResult, where empty results count as
 * denied.
 */
public class PermissionChecker {
    public static final int PERMISSION_REQUEST_CODE = 10086;
    private static final PermissionChecker INSTANCE = new PermissionChecker();
    private PermissionResultCallback pending;

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Fragment fragment, String[] permissions, PermissionResultCallback callback) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(fragment.requireContext(), p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        pending = callback;
        fragment.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    /** Called by the fragment that asked (onRequestPermissionsResult). */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionResultCallback callback = pending;
        if (requestCode != PERMISSION_REQUEST_CODE || callback == null) {
            return;
        }
        pending = null;
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
