/*
 * Converts dp to pixels; the added 0.5 makes the int cast round, so 10 dp at density 2.75 gives
 * 28.
 */
package com.valrorex.lawyer.baselibrary.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
