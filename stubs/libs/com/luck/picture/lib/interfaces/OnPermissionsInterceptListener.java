// Stands in for PictureSelector v3's OnPermissionsInterceptListener: the app asks for the picker's permissions itself.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnPermissionsInterceptListener {
    void requestPermission(Fragment fragment, String[] permissionArray, OnCallbackListener<Boolean> call);

    boolean hasPermissions(Fragment fragment);
}
