/*
 * Adds resource-id and styling overloads on top of TitleLayout, each working directly on the
 * inherited tvTitle and tvRight.
 */
package com.galnonor.farmparadise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Title bar whose right text is a styleable button (size, colour, background).
 */
public class TitleLayout2 extends TitleLayout {

    public TitleLayout2(Context context) {
        this(context, null);
    }

    public TitleLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setRightText(int resId) {
        // Routes through setRightText(String), so the right text is also made visible.
        setRightText(getResources().getString(resId));
    }

    public void setRightOnClick(View.OnClickListener listener) {
        setRightClickListener(listener);
    }

    /**
     * Size in sp.
     */
    public void setRightTextSize(int sp) {
        // The size is in scaled pixels, so it follows the user's font-size setting.
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightTextBackground(int resId) {
        tvRight.setBackgroundResource(resId);
    }
}
