// Stands in for PictureSelector v3's SdkVersionUtils.
package com.luck.picture.lib.utils;

import android.os.Build;

public class SdkVersionUtils {

    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
