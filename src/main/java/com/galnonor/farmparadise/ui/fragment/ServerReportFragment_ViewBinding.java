/*
 * Connects ServerReportFragment to its layout. It looks up the tab bar, the pager and the three
 * summary TextViews by id and stores them in the fragment's fields, and it routes clicks on
 * title_back to the fragment's onClick. unbind reverses this by clearing the fields and detaching
 * the click listener, and it may run only once.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.google.android.material.tabs.TabLayout;

public class ServerReportFragment_ViewBinding implements Unbinder {
  private ServerReportFragment target;

  private View titleBackView;

  @UiThread
  public ServerReportFragment_ViewBinding(final ServerReportFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing from source or has a different type, so a layout
    // that drops one of these ids fails at bind time.
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tvTotalIn = Utils.findRequiredViewAsType(source, R.id.tv_total_in, "field 'tvTotalIn'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.tvFreeze = Utils.findRequiredViewAsType(source, R.id.tv_freeze, "field 'tvFreeze'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    // Kept so that unbind can remove the listener from this same view.
    titleBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServerReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl = null;
    target.vp = null;
    target.tvTotalIn = null;
    target.tvWithdraw = null;
    target.tvFreeze = null;

    // Detaching the listener stops later clicks from reaching a fragment whose fields are now
    // null.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
