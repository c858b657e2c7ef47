/*
 * Connects ProductManagerActivity's title bar view to its titleLayout field, in addition to the
 * bindings made by the base class, and clears it again on unbind. The one-argument constructor
 * binds against the activity window's decor view.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class ProductManagerActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private ProductManagerActivity target;

  @UiThread
  public ProductManagerActivity_ViewBinding(ProductManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductManagerActivity_ViewBinding(ProductManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    ProductManagerActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
