/*
 * Connects ShoppingCarListActivity to its layout. The constructor looks up each required view,
 * stores six of them in the activity's fields and routes taps on delete, pay and the select-all
 * row to the activity's onClick. unbind reverses this and may run only once.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout2;

public class ShoppingCarListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  /**
   * Cleared in unbind; null marks the bindings as already released.
   */
  private ShoppingCarListActivity target;

  private View viewDelete;

  private View viewGoPay;

  private View viewChecked;

  public ShoppingCarListActivity_ViewBinding(ShoppingCarListActivity target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCarListActivity_ViewBinding(final ShoppingCarListActivity target, View source) {
    // The parent binding runs first with the same target and root.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, naming the
    // field in its message.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout2.class);
    target.imgChecked = Utils.findRequiredViewAsType(source, R.id.img_checked, "field 'imgChecked'", ImageView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.llPayMode = Utils.findRequiredViewAsType(source, R.id.ll_pay_mode, "field 'llPayMode'", LinearLayout.class);
    target.llEditMode = Utils.findRequiredViewAsType(source, R.id.ll_edit_mode, "field 'llEditMode'", LinearLayout.class);
    target.flMenu = Utils.findRequiredViewAsType(source, R.id.fl_menu, "field 'flMenu'", FrameLayout.class);

    viewDelete = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so one
    // tap runs onClick once.
    viewDelete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewGoPay = Utils.findRequiredView(source, R.id.tv_go_pay, "method 'onClick'");
    viewGoPay.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewChecked = Utils.findRequiredView(source, R.id.ll_checked, "method 'onClick'");
    viewChecked.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCarListActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.imgChecked = null;
    target.tvTotalPrice = null;
    target.llPayMode = null;
    target.llEditMode = null;
    target.flMenu = null;

    // Listeners are removed so the views no longer hold the activity after unbinding.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewGoPay.setOnClickListener(null);
    viewGoPay = null;
    viewChecked.setOnClickListener(null);
    viewChecked = null;

    // Parent bindings are released last.
    super.unbind();
  }
}
