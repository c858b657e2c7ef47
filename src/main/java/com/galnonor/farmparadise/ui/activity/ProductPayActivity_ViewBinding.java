/*
 * Binds ProductPayActivity's views by id into its eleven view fields and routes taps on the
 * address row, the next button and the back button to its onClick. Each lookup throws an exception
 * naming the field or method if the id is not in the inflated layout. The three clickable views
 * are kept so that unbind can detach their listeners. Unbind then nulls every field and may be
 * called only once.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class ProductPayActivity_ViewBinding implements Unbinder {
  private ProductPayActivity target;

  /**
   * These views are held only so that unbind can remove their click listeners.
   */
  private View flAddressView;
  private View btnNextView;
  private View titleBackView;

  @UiThread
  public ProductPayActivity_ViewBinding(ProductPayActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductPayActivity_ViewBinding(final ProductPayActivity target,
      View source) {
    this.target = target;

    View view;
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.flSelectAddress = Utils.findRequiredViewAsType(source, R.id.fl_select_address, "field 'flSelectAddress'", FrameLayout.class);
    target.flAddressInfo = Utils.findRequiredViewAsType(source, R.id.fl_address_info, "field 'flAddressInfo'", FrameLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
    target.frv = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'frv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_address, "method 'onClick'");
    flAddressView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a double tap on the next button
    // does not start two payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPayActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBg = null;
    target.tvTotalPrice = null;
    target.flSelectAddress = null;
    target.flAddressInfo = null;
    target.tvAddress = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvPrice = null;
    target.tvProductName = null;
    target.tvOrderNo = null;
    target.frv = null;

    // The listeners are detached because each one holds the activity, and the views would
    // otherwise keep it reachable after unbinding.
    flAddressView.setOnClickListener(null);
    flAddressView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
