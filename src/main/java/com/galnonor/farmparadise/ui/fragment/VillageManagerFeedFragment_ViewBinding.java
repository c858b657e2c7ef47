/*
 * Binds titleLayout to R.id.tl_layout on top of the base list bindings, and releases it in unbind.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class VillageManagerFeedFragment_ViewBinding extends BaseListModuleFragment_ViewBinding {
  private VillageManagerFeedFragment target;

  public VillageManagerFeedFragment_ViewBinding(VillageManagerFeedFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no tl_layout view of type TitleLayout.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    VillageManagerFeedFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    // This class clears its own field before the base class clears its bindings.
    super.unbind();
  }
}
