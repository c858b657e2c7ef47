/*
 * The parent constructor binds the list views first, then the title bar is looked up as a required
 * TitleLayout. unbind clears this class's field before the parent's bindings, and a second unbind
 * throws.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

/**
 * Binds the title bar on top of the bindings made by BaseListModuleRefreshActivity_ViewBinding.
 */
public class CollectListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private CollectListActivity target;

  public CollectListActivity_ViewBinding(CollectListActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CollectListActivity_ViewBinding(CollectListActivity target, View source) {
    super(target, source);
    this.target = target;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    CollectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleLayout = null;
    super.unbind();
  }
}
