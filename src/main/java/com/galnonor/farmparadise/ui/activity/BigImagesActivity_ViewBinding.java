/*
 * Binds a BigImagesActivity's pager and title text to views found under a root view and sends
 * back-button clicks to its onClick; unbind undoes all of it. The one-argument constructor uses
 * the window's decor view as that root.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class BigImagesActivity_ViewBinding implements Unbinder{
    private BigImagesActivity target;

    private View viewSource;

    public BigImagesActivity_ViewBinding(BigImagesActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public BigImagesActivity_ViewBinding(final BigImagesActivity target, View view){
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(view,R.id.vp,"field 'viewPager'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(view,R.id.tv_title,"field 'tvTitle'", TextView.class);
        viewSource = Utils.findRequiredView(view, R.id.title_back, "method 'onClick'");
        // ButterKnife's debouncing listener drops further clicks until the main thread has
        // finished handling the current one.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        final BigImagesActivity target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a second unbind call fails the check above instead of running
        // twice.
        this.target = null;
        target.viewPager = null;
        target.tvTitle = null;
        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
