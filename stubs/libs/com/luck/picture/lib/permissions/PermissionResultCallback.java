// Stands in for PictureSelector v3's PermissionResultCallback.
package com.luck.picture.lib.permissions;

public interface PermissionResultCallback {
    void onGranted();

    void onDenied();
}
