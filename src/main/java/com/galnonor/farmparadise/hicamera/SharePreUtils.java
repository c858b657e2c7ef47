package com.galnonor.farmparadise.hicamera;

import android.content.Context;

/**
 * Writes to the named private SharedPreferences file.
 */
public class SharePreUtils {
    public static void putInt(String name, Context context, String key, int value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
