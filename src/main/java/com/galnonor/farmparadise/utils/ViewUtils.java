package com.galnonor.farmparadise.utils;

import android.os.SystemClock;

public class ViewUtils {
    private static final long INTERVAL = 500;
    private static long lastClick;

    /**
     * True when called again within 500 ms of the last accepted call (a repeated tap); such a call
     * does not move the window.
     */
    public static synchronized boolean isDouble() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
