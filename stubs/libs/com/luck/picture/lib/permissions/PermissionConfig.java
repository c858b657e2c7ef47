// Stands in for PictureSelector v3's PermissionConfig.
package com.luck.picture.lib.permissions;

import android.Manifest;

public final class PermissionConfig {
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
}
