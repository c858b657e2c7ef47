// Stands in for PictureSelector v3's PermissionUtil: opens this app's page in the system settings.
package com.luck.picture.lib.permissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

public class PermissionUtil {

    /** fromActivity: the result goes to the host activity instead of the fragment. */
    public static void goIntentSetting(Fragment fragment, boolean fromActivity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        if (fromActivity) {
            fragment.requireActivity().startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
