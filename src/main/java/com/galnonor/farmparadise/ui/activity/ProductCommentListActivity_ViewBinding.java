/*
 * Fills the review list screen's title bar and rating filter fields after the base list bindings,
 * and clears both on unbind before handing off to the base class. A layout lacking tl_layout or
 * rg_direction makes construction throw.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

/**
 * Binds the title bar and the review filter on top of the base list bindings.
 */
public class ProductCommentListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private ProductCommentListActivity target;

  public ProductCommentListActivity_ViewBinding(ProductCommentListActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ProductCommentListActivity_ViewBinding(ProductCommentListActivity target, View source) {
    super(target, source);
    this.target = target;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.rgDirection = Utils.findRequiredViewAsType(source, R.id.rg_direction, "field 'rgDirection'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ProductCommentListActivity target = this.target;
    // Throws if unbind already ran, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleLayout = null;
    target.rgDirection = null;
    super.unbind();
  }
}
