/*
 * Butter Knife binding that fills MyVillageRecordFragment's title bar, tab strip and pager fields
 * from the inflated root. unbind nulls them again, once only.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.android.material.tabs.TabLayout;

public class MyVillageRecordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a repeat call throw.
   */
  private MyVillageRecordFragment target;

  @UiThread
  public MyVillageRecordFragment_ViewBinding(MyVillageRecordFragment target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVillageRecordFragment target = this.target;
    // A second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tl = null;
    target.vp = null;
  }
}
