/*
 * Wraps one private preferences file behind a lazily created singleton. Writes go through a single
 * shared editor that is made on the first save and kept until commit(). commit() writes
 * synchronously and drops the editor, so the next save starts a fresh batch. Reads go straight to
 * the stored values, so they do not see saves that are not yet committed.
 */
package com.valrorex.lawyer.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrorex.lawyer.baselibrary.base.MyApplication;

/**
 * App settings. save*() collect changes; commit() writes them.
 */
public class SharePreferenceUtil {
    /**
     * volatile lets the double-checked creation in getInstance() publish a fully built object to
     * other threads.
     */
    private static volatile SharePreferenceUtil instance;
    private SharedPreferences.Editor editor;

    /** The running application's store (looked up each time, so it follows the running application). */
    private SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtil getInstance() {
        if (instance == null) {
            synchronized (SharePreferenceUtil.class) {
                if (instance == null) {
                    instance = new SharePreferenceUtil();
                }
            }
        }
        return instance;
    }

    private synchronized SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = sp().edit();
        }
        return editor;
    }

    public SharePreferenceUtil saveBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public SharePreferenceUtil saveInt(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    public synchronized boolean commit() {
        if (editor == null) {
            // Nothing is pending, so success is reported without touching the file.
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }
}
