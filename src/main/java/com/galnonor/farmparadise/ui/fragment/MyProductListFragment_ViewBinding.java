/*
 * Binds MyProductListFragment's title view when constructed, after the base class binds its own
 * views, and clears it again on unbind.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class MyProductListFragment_ViewBinding extends BaseListModuleFragment_ViewBinding {
  private MyProductListFragment target;

  public MyProductListFragment_ViewBinding(MyProductListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    MyProductListFragment target = this.target;
    // Unbinding works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
