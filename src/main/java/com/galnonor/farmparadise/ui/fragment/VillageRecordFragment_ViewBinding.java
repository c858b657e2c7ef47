/*
 * Connects VillageRecordFragment's tab layout, pager and back button to the views in its inflated
 * layout, and undoes this in unbind. The back button's listener forwards to the fragment's
 * onClick. The view is kept so that unbind can detach that listener.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.google.android.material.tabs.TabLayout;

public class VillageRecordFragment_ViewBinding implements Unbinder {
  private VillageRecordFragment target;

  private View titleBackView;

  public VillageRecordFragment_ViewBinding(final VillageRecordFragment target, View source) {
    this.target = target;

    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    View view;
    // Throws if the layout has no title_back view.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of back taps triggers only one
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VillageRecordFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl = null;
    target.vp = null;

    // Removes the listener so the view no longer refers to the fragment.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
