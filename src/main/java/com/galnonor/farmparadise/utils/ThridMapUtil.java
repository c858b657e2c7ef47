package com.galnonor.farmparadise.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the supported map apps (Amap, Baidu, Tencent) are installed. From Android 11 on this
 * needs the packages declared in the manifest's queries element.
 */
public class ThridMapUtil {
    private static final String[] MAPS = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};

    public List<String> hasMap(Context context) {
        List<String> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String pkg : MAPS) {
            try {
                pm.getPackageInfo(pkg, 0);
                list.add(pkg);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return list;
    }
}
