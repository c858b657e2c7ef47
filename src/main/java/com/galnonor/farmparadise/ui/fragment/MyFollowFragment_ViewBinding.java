/*
 * Looks up the title bar, tab layout and pager in the source view by id, assigns them to
 * MyFollowFragment, and clears them in unbind. No click listeners are attached.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.android.material.tabs.TabLayout;

public class MyFollowFragment_ViewBinding implements Unbinder {
    private MyFollowFragment target;

    /**
     * Precondition: source must contain tl_layout, tl and vp with matching types, or the lookup
     * throws IllegalStateException.
     */
    public MyFollowFragment_ViewBinding(MyFollowFragment target, View source) {
        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
        target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyFollowFragment target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the three fields drops the fragment's references to the released views.
        target.titleLayout = null;
        target.tl = null;
        target.vp = null;
    }
}
