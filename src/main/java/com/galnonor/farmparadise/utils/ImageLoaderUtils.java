/*
 * Reports whether an image request tied to a Context may go ahead. It returns false only when the
 * Context is an Activity, or a ContextWrapper whose direct base is one, and that Activity is
 * finishing or destroyed. Any other Context, such as the application, returns true.
 */
package com.galnonor.farmparadise.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {
        // Activity is itself a ContextWrapper, so it must be tested first. Otherwise it would be
        // unwrapped instead.
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            // Only one level is unwrapped: a wrapper around a wrapper around a finished Activity
            // still yields true.
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }


    private static boolean isDestroy(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing()
                || mActivity.isDestroyed();
    }


}
