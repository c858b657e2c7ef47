package com.galnonor.farmparadise.hicamera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Camera helpers. A uid has three parts, PREFIX-NUMBER-CHECK (for example SSAK-367981-DAACA); a prefix
 * starting with "LOS" marks a low-power LiteOS device and one starting with "LTE" a 4G LiteOS device.
 * The low-power status servers live under the base URL of the system property hicamera.status.base.
 */
public class HiTools {
    private static final Pattern UID = Pattern.compile("[A-Za-z0-9]+-\\d+-[A-Za-z]+");
    /** The MAC used for devices that report none (4G devices have no Wi-Fi MAC). */
    private static final String MAC_4G = "00:00:00:00:00:00";
    private static final int REQUEST_PERMISSIONS = 1;

    /** The uid unchanged when it has the PREFIX-NUMBER-CHECK form, else "". */
    public static String handUid(String uid) {
        return uid != null && UID.matcher(uid).matches() ? uid : "";
    }

    public static boolean isOtherLiteosDev(String uid) {
        return !handUid(uid).isEmpty() && uid.toUpperCase().startsWith("LOS");
    }

    public static boolean is4GLiteosDev(String uid) {
        return !handUid(uid).isEmpty() && uid.toUpperCase().startsWith("LTE");
    }

    public static String get4G_MAC() {
        return MAC_4G;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for storage and location (the SSID needs location on 8.1+), those not granted yet. */
    public static void checkPermissionAll(Activity activity) {
        if (activity == null) return;
        List<String> missing = new ArrayList<>();
        for (String p : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}) {
            if (!checkPermission(activity, p)) missing.add(p);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /** A missing camera is reported and the screen closed. */
    public static void cameraWhetherNull(Activity activity, MyCamera camera) {
        if (camera != null) return;
        HiToast.showToast(activity, "摄像机不存在");
        activity.finish();
    }

    /** Writes the bitmap to path as JPEG. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** First status server: GET base + camera/status/one?uid=&mac=&is4g=0|1, body online, off-line or sleep. */
    public static String getUrlQueryOne(String uid, String mac, boolean is4G) {
        return statusUrl("camera/status/one", uid, mac, is4G);
    }

    /** Second status server: GET base + camera/status/two with the same query and bodies. */
    public static String getUrlQueryTwo(String uid, String mac, boolean is4G) {
        return statusUrl("camera/status/two", uid, mac, is4G);
    }

    private static String statusUrl(String path, String uid, String mac, boolean is4G) {
        String base = System.getProperty("hicamera.status.base", "http://127.0.0.1:8080/");
        if (!base.endsWith("/")) base += "/";
        return base + path + "?uid=" + encode(uid) + "&mac=" + encode(mac) + "&is4g=" + (is4G ? 1 : 0);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
