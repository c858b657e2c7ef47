/*
 * Builds a bar in code: a 48 dp back button on the start edge, a bold single-line title centred
 * between 72 dp margins, and a right-hand TextView that stays hidden until setRightText gives it
 * text. The back button walks the context chain to the hosting Activity and finishes it.
 * TitleLayout2 and TitleLayout3 build on this through tvTitle, tvRight and the right-text setters.
 */
package com.galnonor.farmparadise.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title bar: back arrow (finishes the hosting activity), centred title, optional right text.
 * Children are built in code.
 */
public class TitleLayout extends FrameLayout {
    protected final ImageView ivBack;
    protected final TextView tvTitle;
    public TextView tvRight;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        ivBack = new ImageView(context);
        ivBack.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        ivBack.setColorFilter(Color.parseColor("#333333"));
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        ivBack.setOnClickListener(v -> {
            // getContext() may be a wrapper rather than the Activity itself, hence the search. If
            // the chain holds no Activity, the click does nothing.
            Activity activity = findActivity(getContext());
            if (activity != null) activity.finish();
        });
        addView(ivBack, new LayoutParams(dp(48), dp(48), Gravity.START | Gravity.CENTER_VERTICAL));

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The 72 dp on each side leaves room for the 48 dp back button and the right text, so a
        // long title ellipsizes instead of covering them. Keeping both margins equal keeps the
        // title centred.
        titleParams.leftMargin = titleParams.rightMargin = dp(72);
        addView(tvTitle, titleParams);

        tvRight = new TextView(context);
        tvRight.setTextColor(Color.parseColor("#333333"));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp(12), dp(4), dp(12), dp(4));
        // Stays hidden until setRightText is called; setting a click listener alone does not show
        // it.
        tvRight.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        rightParams.rightMargin = dp(8);
        addView(tvRight, rightParams);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Also shows the right text.
     */
    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setBackVisibility(int visibility) {
        ivBack.setVisibility(visibility);
    }

    protected int dp(float value) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. At density 2.75, 48 dp
        // gives 132.5 and so 132 px; at density 1.5, 1 dp gives 2.0 and so 2 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears. It returns null when the chain
        // ends in a base context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
