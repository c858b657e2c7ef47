package com.galnonor.farmparadise.hicamera;

import android.os.Build;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Camera values shared by the screens and services. CameraList is read from the UI, the services'
 * workers and the connect threads, so it is a copy-on-write list.
 */
public class HiDataValue {
    public static final CopyOnWriteArrayList<MyCamera> CameraList = new CopyOnWriteArrayList<>();
    public static final int ANDROID_VERSION = Build.VERSION.SDK_INT;
    public static boolean isDebug = false;
    /** True until the first low-power status poll has run. */
    public static boolean isFirstIn = true;
    public static String tag = "CamHi";
}
