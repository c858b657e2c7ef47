/*
 * logE takes a tag and message and writes nothing.
 */
package com.galnonor.farmparadise.utils;

public class LogUtils {

    public static void logE(String TAG, String msg) {
    }
}
