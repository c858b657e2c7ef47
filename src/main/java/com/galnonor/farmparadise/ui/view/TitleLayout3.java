/*
 * A TitleLayout whose right text is set in the constructor, so it is visible from the start;
 * setRightOnClick forwards to setRightClickListener.
 */
package com.galnonor.farmparadise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Title bar with a "确定" confirm text on the right.
 */
public class TitleLayout3 extends TitleLayout {

    public TitleLayout3(Context context) {
        this(context, null);
    }

    public TitleLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRightText("确定");
    }

    public void setRightOnClick(View.OnClickListener listener) {
        setRightClickListener(listener);
    }
}
