/*
 * Reads the app's own version name and version code from the package manager, looking up the
 * package of the application instance.
 */
package com.galnonor.farmparadise.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class EnvUtils {

    private static PackageInfo info() throws PackageManager.NameNotFoundException {
        MyApplication app = MyApplication.getInstance();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    }

    public static String getAppVersionName() {
        try {
            String name = info().versionName;
            // versionName may be absent from the manifest, so null becomes "", the same result as
            // a failed lookup.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * versionCode is deprecated from API 28 in favour of getLongVersionCode; the int value is
     * still returned, or 0 when the lookup fails.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        try {
            return info().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
