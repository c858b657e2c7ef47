/*
 * Connects AccountBindActivity's annotated fields and click handler to views in its layout, and
 * clears them again in unbind. The one-argument constructor searches from the activity's decor
 * view. A click on tv_modify is forwarded to the activity's onClick through a debouncing listener.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class AccountBindActivity_ViewBinding implements Unbinder {
    private AccountBindActivity target;

    /**
     * Holds the tv_modify view so that unbind can remove its click listener.
     */
    private View view7f0a03dc;

    public AccountBindActivity_ViewBinding(AccountBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
        this.target = target;

        View view;
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_modify, "method 'onClick'");
        view7f0a03dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountBindActivity target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleLayout = null;
        target.tvPhone = null;

        // Clearing the listener removes the view's reference to the anonymous listener, which
        // holds the activity.
        view7f0a03dc.setOnClickListener(null);
        view7f0a03dc = null;
    }
}
