/*
 * Checks the storage or media read permissions that apply to the running Android version. When
 * some are missing, it adds a headless fragment that asks for just those. The fragment keeps the
 * callback and the permission list in plain fields, requests them in onCreate, and removes itself
 * in onRequestPermissionsResult before invoking the callback. A denial shows a hint toast pointing
 * to the settings.
 */
package com.galnonor.farmparadise.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage/media read permission for picking and saving files; the callback runs only when granted.
 */
public class RxPermissionsUtils {
    private static final String TAG = "RxPermissionsUtils";

    public interface PermissionCallback {
        void granted();
    }

    public static void requestWriteReadFile(Activity activity, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : storagePermissions()) {
            // Only permissions not yet granted are collected, so when all are already held the
            // callback runs at once on the calling thread.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.granted();
            return;
        }
        // Without a FragmentActivity there is no support fragment manager to host the request, so
        // only the hint toast is shown and the callback never runs.
        if (!(activity instanceof FragmentActivity)) {
            ToastUtils.showToast("请在设置中开启存储权限");
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Headless fragment that asks for the permissions once and removes itself with the answer.
     */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These fields are not saved, so a fragment recreated by the system has null
            // permissions and removes itself without asking or calling back.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            // The fragment is removed on every answer, whether granted or denied.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (all && callback != null) {
                callback.granted();
            } else {
                ToastUtils.showToast("请在设置中开启存储权限");
            }
        }
    }
}
