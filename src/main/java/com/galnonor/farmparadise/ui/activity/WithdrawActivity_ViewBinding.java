/*
 * Binds WithdrawActivity's views and click handlers from a root view, and undoes that in unbind.
 * The constructor fills the five fields with required lookups, which throw if a view is missing or
 * of the wrong type. It routes btn_next and tv_all through debouncing listeners into
 * target.onClick. The two clickable views are kept in fields so unbind can detach their listeners.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View btnNext;

  private View tvAll;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // This constructor uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.frv = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'frv'", RecyclerView.class);
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNext = view;
    // DebouncingOnClickListener ignores a click that comes right after an accepted one, so a
    // double tap sends a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
    tvAll = view;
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
    WithdrawActivity target = this.target;
    // unbind can run only once, because target is cleared below and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.frv = null;
    target.edtAccount = null;
    target.edtAmount = null;
    target.tvMoney = null;

    // Clearing the listeners stops these views from keeping a reference to the activity through
    // the anonymous callbacks.
    btnNext.setOnClickListener(null);
    btnNext = null;
    tvAll.setOnClickListener(null);
    tvAll = null;
  }
}
