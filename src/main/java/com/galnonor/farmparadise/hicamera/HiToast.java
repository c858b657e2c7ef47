package com.galnonor.farmparadise.hicamera;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Short toast; a window that is already gone (BadTokenException) only loses the toast.
 */
public class HiToast {
    public static void showToast(Context context, String text) {
        if (context == null) return;
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
