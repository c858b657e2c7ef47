/*
 * Connects GroupBuyingActivity to its layout: the base binding runs first, then titleLayout is
 * found in the given root view, and unbind releases that reference before the base unbinds.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class GroupBuyingActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private GroupBuyingActivity target;

  public GroupBuyingActivity_ViewBinding(GroupBuyingActivity target) {
    // Uses the window's decor view as the root, so views are searched across the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  public GroupBuyingActivity_ViewBinding(GroupBuyingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    GroupBuyingActivity target = this.target;
    // The binding can be cleared only once; a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
