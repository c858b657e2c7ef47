/*
 * Connects StoreFragment's llOffset field to the R.id.ll_offset LinearLayout after the base list
 * bindings are made, and clears it on unbind before the base bindings are released.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment_ViewBinding;

public class StoreFragment_ViewBinding extends BaseListModuleFragment_ViewBinding {
  private StoreFragment target;

  @UiThread
  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the layout lacks ll_offset, or if that view is not a LinearLayout.
    target.llOffset = Utils.findRequiredViewAsType(source, R.id.ll_offset, "field 'llOffset'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoreFragment target = this.target;
    // A repeated unbind fails here, before the base bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOffset = null;

    super.unbind();
  }
}
