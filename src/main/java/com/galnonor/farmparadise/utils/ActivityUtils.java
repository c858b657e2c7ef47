/*
 * Starts an activity by class, copying extras into the Intent only when they are non-null.
 */
package com.galnonor.farmparadise.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens activities. A context that is not an Activity (the application) gets FLAG_ACTIVITY_NEW_TASK.
 */
public class ActivityUtils {

    public static void switchTo(Context context, Class<?> cls) {
        switchTo(context, cls, null);
    }

    public static void switchTo(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android rejects starting an activity from a non-Activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set, so such contexts open it in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
