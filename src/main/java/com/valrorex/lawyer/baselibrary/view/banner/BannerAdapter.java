/*
 * Abstract source of banner pages, their count and optional per-page description text.
 */
package com.valrorex.lawyer.baselibrary.view.banner;

import android.view.View;

public abstract class BannerAdapter {
    public abstract View getView(int position);

    public String getBannerDesc(int pos) {
        return "";
    }

    public abstract int getCount();
}
