/*
 * Butter Knife view binding for MyVillageFragment. The constructor looks up each required view by
 * resource id in the inflated root and writes it into the fragment's fields. It then keeps seven
 * clickable views in private fields so that unbind can later remove their listeners. Create it
 * once per inflated view and call unbind once, when that view goes away; a second unbind throws.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds MyVillageFragment's views from source and sends seven clicks to its onClick. unbind()
 * undoes both and can run only once.
 */
public class MyVillageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Its null value is what unbind checks to
   * refuse a second call.
   */
  private MyVillageFragment target;

  /**
   * Holds the tv_live view so unbind can detach its listener.
   */
  private View view7f0a03d5;

  /**
   * Holds the tv_vote view so unbind can detach its listener.
   */
  private View view7f0a0436;

  /**
   * Holds the img_share view so unbind can detach its listener.
   */
  private View view7f0a01ca;

  /**
   * Holds the tv_dynamic view so unbind can detach its listener.
   */
  private View view7f0a03b5;

  /**
   * Holds the tv_search view so unbind can detach its listener.
   */
  private View view7f0a0369;

  /**
   * Holds the tv_ganji view so unbind can detach its listener.
   */
  private View view7f0a036a;

  /**
   * Holds the tv_village_manage view so unbind can detach its listener.
   */
  private View view7f0a036b;

  @UiThread
  public MyVillageFragment_ViewBinding(final MyVillageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is absent or has another type; the
    // quoted text names the field in that error.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tvVillageName = Utils.findRequiredViewAsType(source, R.id.tv_village_name, "field 'tvVillageName'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvShutdown = Utils.findRequiredViewAsType(source, R.id.tv_shutdown, "field 'tvShutdown'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'recyclerView'", RecyclerView.class);
    // The quoted text names the method in the error raised if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_live, "method 'onClick'");
    view7f0a03d5 = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All seven views share target.onClick,
    // which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so onClick can branch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vote, "method 'onClick'");
    view7f0a0436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onClick'");
    view7f0a01ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dynamic, "method 'onClick'");
    view7f0a03b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view7f0a0369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ganji, "method 'onClick'");
    view7f0a036a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_village_manage, "method 'onClick'");
    view7f0a036b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVillageFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later call fails at the check above.
    this.target = null;

    target.smartRefreshLayout = null;
    target.tvVillageName = null;
    target.tvDay = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.tvShutdown = null;
    target.recyclerView = null;

    // Each listener captures target, so it is removed before the view reference is dropped; a view
    // that outlives the fragment then no longer keeps it reachable.
    view7f0a03d5.setOnClickListener(null);
    view7f0a03d5 = null;
    view7f0a0436.setOnClickListener(null);
    view7f0a0436 = null;
    view7f0a01ca.setOnClickListener(null);
    view7f0a01ca = null;
    view7f0a03b5.setOnClickListener(null);
    view7f0a03b5 = null;
    view7f0a0369.setOnClickListener(null);
    view7f0a0369 = null;
    view7f0a036a.setOnClickListener(null);
    view7f0a036a = null;
    view7f0a036b.setOnClickListener(null);
    view7f0a036b = null;
  }
}
