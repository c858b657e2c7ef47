/*
 * Looks up the fragment's title bar, tab layout and pager by id and stores them in its fields, and
 * unbind sets them back to null. Each lookup throws if the id is missing from the layout or the
 * view has the wrong type.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.android.material.tabs.TabLayout;

public class MessageMoneyFragment_ViewBinding implements Unbinder {
  private MessageMoneyFragment target;

  public MessageMoneyFragment_ViewBinding(MessageMoneyFragment target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MessageMoneyFragment target = this.target;
    // A second unbind call throws instead of clearing fields on a binding that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tl = null;
    target.vp = null;
  }
}
