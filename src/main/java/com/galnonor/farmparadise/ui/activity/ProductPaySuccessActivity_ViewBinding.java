/*
 * Connects ProductPaySuccessActivity's nine view fields to views in its layout and clears them
 * again. The one-argument constructor searches under the activity window's decor view, and the
 * two-argument one searches under any given root. Each lookup uses Utils.findRequiredViewAsType,
 * which receives a field description to name in its error when an id is missing or has the wrong
 * view type.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class ProductPaySuccessActivity_ViewBinding implements Unbinder {
  private ProductPaySuccessActivity target;

  public ProductPaySuccessActivity_ViewBinding(ProductPaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductPaySuccessActivity_ViewBinding(ProductPaySuccessActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.flSelectAddress = Utils.findRequiredViewAsType(source, R.id.fl_select_address, "field 'flSelectAddress'", FrameLayout.class);
    target.flAddressInfo = Utils.findRequiredViewAsType(source, R.id.fl_address_info, "field 'flAddressInfo'", FrameLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductPaySuccessActivity target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the activity once unbind returns.
    this.target = null;

    target.titleLayout = null;
    target.flSelectAddress = null;
    target.flAddressInfo = null;
    target.tvAddress = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvPrice = null;
    target.tvProductName = null;
    target.tvOrderNo = null;
  }
}
