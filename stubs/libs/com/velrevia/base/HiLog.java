// Stand-in for the camera vendor SDK's logger (the vendor library cannot be had): writes to android.util.Log.
package com.velrevia.base;

import android.util.Log;

public class HiLog {
    private static final String TAG = "HiLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /** level 1 marks an error, anything else a plain trace; flag is kept in the line. */
    public static void e(String msg, int level, int flag) {
        if (flag != 0) Log.e(TAG, flag + ":" + msg);
        else if (level == 1) Log.d(TAG, String.valueOf(msg));
        else Log.v(TAG, String.valueOf(msg));
    }
}
