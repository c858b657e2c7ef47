/*
 * Binds MyScoreDetailActivity's tab layout, pager and header background, and routes clicks on
 * title_back and tv_right to the activity's onClick. It keeps its own references to the two
 * clickable views so unbind can detach their listeners as well as null the activity's fields.
 * unbind works once; a second call throws.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.google.android.material.tabs.TabLayout;

public class MyScoreDetailActivity_ViewBinding implements Unbinder {
    private MyScoreDetailActivity target;

    /**
     * Kept only so unbind can remove this view's listener.
     */
    private View tvRightView;
    private View titleBackView;

    @UiThread
    public MyScoreDetailActivity_ViewBinding(MyScoreDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyScoreDetailActivity_ViewBinding(final MyScoreDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, so the layout
        // must provide all three.
        target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", FrameLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
        tvRightView = view;
        // Debounces rapid repeated taps so one double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both views share one handler, and onClick tells them apart by view id.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyScoreDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeat call fail at the check above.
        this.target = null;

        target.tl = null;
        target.vp = null;
        target.flBg = null;

        // Removing the listeners drops the anonymous classes' hold on target.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
