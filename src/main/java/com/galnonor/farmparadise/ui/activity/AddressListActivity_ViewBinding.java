/*
 * Binds AddressListActivity's title bar to its titleLayout field and sends btn_next clicks to its
 * onClick, on top of what the base refresh-list binding binds. unbind reverses both, works only
 * once, and then defers to the base class.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class AddressListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private AddressListActivity target;

  /**
   * Kept only so unbind can detach the click listener from btn_next.
   */
  private View view7f0a0094;

  public AddressListActivity_ViewBinding(AddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view7f0a0094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressListActivity target = this.target;
    // A second unbind throws here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    view7f0a0094.setOnClickListener(null);
    view7f0a0094 = null;

    super.unbind();
  }
}
