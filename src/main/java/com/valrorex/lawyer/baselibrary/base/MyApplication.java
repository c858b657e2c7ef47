package com.valrorex.lawyer.baselibrary.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.valrorex.lawyer.baselibrary.ActivityManager;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

public class MyApplication extends Application {
    private static MyApplication instance;
    private boolean sdkReady;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
    }

    /**
     * Initialises the libraries that need it; called once the user has accepted the privacy terms.
     */
    public synchronized void initSDK() {
        if (sdkReady) {
            return;
        }
        EmojiManager.install(new GoogleEmojiProvider());
        sdkReady = true;
    }

    /**
     * Started from the application context, so the activity needs a task of its own.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
    }
}
