/*
 * Turns text or a string resource into a short toast built on the application object rather than
 * on an activity.
 */
package com.galnonor.farmparadise.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valrorex.lawyer.baselibrary.base.MyApplication;

/**
 * Short toasts on the application context; callable from any thread (shown on the main thread).
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        // Null or empty text shows nothing, so a resource that resolves to an empty string is
        // skipped as well.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(int resId) {
        // The resource is resolved on the calling thread, and an unknown id throws
        // Resources.NotFoundException.
        showToast(MyApplication.getInstance().getString(resId));
    }
}
