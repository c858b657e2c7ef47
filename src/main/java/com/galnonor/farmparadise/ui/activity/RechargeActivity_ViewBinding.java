/*
 * Binds RechargeActivity's five view fields, routes btn_next clicks to its onClick, and undoes
 * both in unbind. Views are looked up under the window decor view by default or under a supplied
 * root. Each required lookup fails with the quoted field or method description if its id is
 * missing. The button is kept in a field so unbind can remove its listener.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View view7f0a0094;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.rvMoney = Utils.findRequiredViewAsType(source, R.id.rv_money, "field 'rvMoney'", RecyclerView.class);
    target.frv = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'frv'", RecyclerView.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view7f0a0094 = view;
    // The debouncing listener ignores a click that follows another too quickly and forwards the
    // rest to onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // Reaching here with a null target means unbind already ran, so a second call fails instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.rvMoney = null;
    target.frv = null;
    target.edtAmount = null;
    target.tvAmount = null;

    // Removing the listener drops the reference to the activity that the anonymous class holds
    // through the button.
    view7f0a0094.setOnClickListener(null);
    view7f0a0094 = null;
  }
}
